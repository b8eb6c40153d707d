// Stand-in for Minecraft's ByteBufCodecs: floats, and ints as VarInts (7 bits a byte).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

/**
 * Only FLOAT and VAR_INT. VAR_INT writes 300 as 0xAC 0x02, and a fifth byte with its top bit set
 * throws.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Float> FLOAT = new StreamCodec<>() {
        public void encode(ByteBuf buf, Float value) { buf.writeFloat(value); }
        public Float decode(ByteBuf buf) { return buf.readFloat(); }
    };

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        public void encode(ByteBuf buf, Integer value) {
            int v = value;
            while ((v & ~0x7F) != 0) {
                buf.writeByte((v & 0x7F) | 0x80);
                v >>>= 7;
            }
            buf.writeByte(v);
        }

        public Integer decode(ByteBuf buf) {
            int value = 0;
            for (int shift = 0; shift < 35; shift += 7) {
                byte b = buf.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
            throw new IllegalArgumentException("VarInt too big");
        }
    };

    private ByteBufCodecs() {}
}
