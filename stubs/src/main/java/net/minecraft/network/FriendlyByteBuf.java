// Stand-in for Minecraft's FriendlyByteBuf: a netty heap buffer that also reads and writes strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    /**
     * No length limit is checked in this stub, unlike Minecraft, which rejects strings over 32767
     * characters.
     */
    public FriendlyByteBuf writeUtf(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        ByteBufCodecs.VAR_INT.encode(this, bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        int length = ByteBufCodecs.VAR_INT.decode(this);
        return readCharSequence(length, StandardCharsets.UTF_8).toString();
    }
}
