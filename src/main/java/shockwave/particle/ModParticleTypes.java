/*
 * Registers one custom particle type for the shockwave effect through a deferred register in the
 * shockwavemod namespace. Both of its codecs come from ShockwaveParticleOptions, so that record
 * sets how colour, size and kind are stored and synced.
 */
package shockwave.particle;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModParticleTypes {

    /**
     * Entries exist only once this register is attached to the mod event bus.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "shockwavemod");

    /**
     * Single particle type used by the shockwave effect; the variant is chosen by
     * {@link ShockwaveParticleOptions#kind()}.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<ShockwaveParticleOptions>> SHOCKWAVE_PARTICLE =
            PARTICLE_TYPES.register("shockwave_particle", () -> new ParticleType<ShockwaveParticleOptions>(false) {
                // The false passed to the type's constructor keeps it under the normal particle
                // limit, and both codecs delegate to the options record.
                @Override
                public MapCodec<ShockwaveParticleOptions> codec() {
                    return ShockwaveParticleOptions.CODEC;
                }

                @Override
                public StreamCodec<? super ByteBuf, ShockwaveParticleOptions> streamCodec() {
                    return ShockwaveParticleOptions.STREAM_CODEC;
                }
            });
}
