/*
 * Holds the parameters for one shockwave particle: an RGB colour, a size and an integer kind that
 * picks its behaviour. The map codec and the stream codec encode the same five fields, and getType
 * links every instance to the single registered shockwave particle type.
 */
package shockwave.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ShockwaveParticleOptions(float r, float g, float b, float size, int kind)
        implements ParticleOptions {

    /**
     * Kind ids that ShockwaveParticle switches on; the codecs accept any int, and an unlisted
     * value gets that class's default behaviour.
     */
    public static final int KIND_FLASH = 0; // core flash
    public static final int KIND_EMBER = 1; // embers/sparks
    public static final int KIND_SMOKE = 2;
    public static final int KIND_ASH = 3;

    /**
     * fieldOf makes each of the five keys required, so data that lacks any of them fails to
     * decode.
     */
    public static final MapCodec<ShockwaveParticleOptions> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                    Codec.FLOAT.fieldOf("r").forGetter(ShockwaveParticleOptions::r),
                    Codec.FLOAT.fieldOf("g").forGetter(ShockwaveParticleOptions::g),
                    Codec.FLOAT.fieldOf("b").forGetter(ShockwaveParticleOptions::b),
                    Codec.FLOAT.fieldOf("size").forGetter(ShockwaveParticleOptions::size),
                    Codec.INT.fieldOf("kind").forGetter(ShockwaveParticleOptions::kind)
            ).apply(instance, ShockwaveParticleOptions::new)
    );

    /**
     * The order of the fields sets the wire layout; kind is a VAR_INT, so ids 0 to 3 take one byte
     * each.
     */
    public static final StreamCodec<ByteBuf, ShockwaveParticleOptions> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.FLOAT, ShockwaveParticleOptions::r,
                    ByteBufCodecs.FLOAT, ShockwaveParticleOptions::g,
                    ByteBufCodecs.FLOAT, ShockwaveParticleOptions::b,
                    ByteBufCodecs.FLOAT, ShockwaveParticleOptions::size,
                    ByteBufCodecs.VAR_INT, ShockwaveParticleOptions::kind,
                    ShockwaveParticleOptions::new
            );

    @Override
    public ParticleType<?> getType() {
        // This resolves the deferred holder, so it works only after the particle type has been
        // registered.
        return ModParticleTypes.SHOCKWAVE_PARTICLE.get();
    }
}
