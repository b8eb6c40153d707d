// Stand-in for Minecraft's ParticleType: a registered particle kind with its two codecs.
package net.minecraft.core.particles;

import com.mojang.serialization.MapCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public abstract class ParticleType<T extends ParticleOptions> {
    /**
     * overrideLimiter is dropped here; the game keeps it.
     */
    protected ParticleType(boolean overrideLimiter) {}

    public abstract MapCodec<T> codec();

    public abstract StreamCodec<? super ByteBuf, T> streamCodec();
}
