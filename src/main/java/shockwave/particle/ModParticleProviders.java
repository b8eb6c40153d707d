/*
 * Registers a sprite-set provider for the mod's one particle type on the client's mod event bus,
 * so that particle options arriving from the server can become ShockwaveParticle instances that
 * each carry a sprite.
 */
package shockwave.particle;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * Client side: gives the shockwave particle type its provider, so the client can make the
 * particles that ShockWave and NuclearMushroom send.
 */
@EventBusSubscriber(modid = "shockwavemod", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModParticleProviders {

    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticleTypes.SHOCKWAVE_PARTICLE.get(), ShockwaveParticle.Provider::new);
    }
}
