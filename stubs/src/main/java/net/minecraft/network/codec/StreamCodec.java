// Stand-in for Minecraft's StreamCodec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.Function;

import com.mojang.datafixers.util.Function5;

/**
 * Only the five-field composite. It writes fields c1 to c5 in order and reads them back in that
 * same order, since Java evaluates the constructor's arguments left to right.
 */
public interface StreamCodec<B, V> {
    void encode(B buf, V value);

    V decode(B buf);

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(
            StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5, Function5<T1, T2, T3, T4, T5, C> constructor) {
        return new StreamCodec<>() {
            public void encode(B buf, C value) {
                c1.encode(buf, g1.apply(value));
                c2.encode(buf, g2.apply(value));
                c3.encode(buf, g3.apply(value));
                c4.encode(buf, g4.apply(value));
                c5.encode(buf, g5.apply(value));
            }

            public C decode(B buf) {
                return constructor.apply(c1.decode(buf), c2.decode(buf), c3.decode(buf), c4.decode(buf), c5.decode(buf));
            }
        };
    }
}
