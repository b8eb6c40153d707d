// Stand-in for DataFixerUpper's Codec: a value to and from a plain Java object (number, string, map).
package com.mojang.serialization;

import java.util.Map;

public interface Codec<A> {
    Codec<Float> FLOAT = of(a -> a, o -> ((Number) o).floatValue());
    Codec<Integer> INT = of(a -> a, o -> ((Number) o).intValue());

    Object encode(A value);

    A decode(Object encoded);

    static <A> Codec<A> of(java.util.function.Function<A, Object> encoder, java.util.function.Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object encoded) { return decoder.apply(encoded); }
        };
    }

    /** This codec stored under one key of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public void encode(A value, Map<String, Object> map) { map.put(name, self.encode(value)); }
            public A decode(Map<String, Object> map) {
                // A missing key throws here; DataFixerUpper reports it as an error result instead.
                if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
                return self.decode(map.get(name));
            }
        };
    }
}
