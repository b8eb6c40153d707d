// Stand-in for NeoForge's RegisterParticleProvidersEvent, posted on the mod bus: the sprite set is
// loaded from the type's particle description, then handed to the provider.
package net.neoforged.neoforge.client.event;

import java.util.function.Function;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
            Function<SpriteSet, ParticleProvider<T>> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) throw new IllegalArgumentException("Unregistered particle type " + type);
        ParticleEngine.register(type, registration.apply(SpriteSet.load(id)));
    }
}
