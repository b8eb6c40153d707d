// Stand-in for DataFixerUpper's RecordCodecBuilder: one field of a record, and the record codec
// built from five of them.
package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.Function;

import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    private void write(O record, Map<String, Object> map) {
        codec.encode(getter.apply(record), map);
    }

    public static final class Instance<O> {
        /**
         * Only five-field groups exist here; DataFixerUpper also groups other field counts.
         */
        public <F1, F2, F3, F4, F5> P5<O, F1, F2, F3, F4, F5> group(RecordCodecBuilder<O, F1> f1,
                RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4,
                RecordCodecBuilder<O, F5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }
    }

    public record P5<O, F1, F2, F3, F4, F5>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
            RecordCodecBuilder<O, F3> f3, RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function5<F1, F2, F3, F4, F5, O> constructor) {
            MapCodec<O> codec = new MapCodec<>() {
                public void encode(O value, Map<String, Object> map) {
                    f1.write(value, map);
                    f2.write(value, map);
                    f3.write(value, map);
                    f4.write(value, map);
                    f5.write(value, map);
                }

                public O decode(Map<String, Object> map) {
                    return constructor.apply(f1.codec.decode(map), f2.codec.decode(map), f3.codec.decode(map),
                            f4.codec.decode(map), f5.codec.decode(map));
                }
            };
            return new RecordCodecBuilder<>(codec, Function.identity());
        }
    }
}
