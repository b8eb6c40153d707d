// Stand-in for DataFixerUpper's MapCodec: a value to and from the fields of a map.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Works on plain maps, unlike DataFixerUpper's MapCodec, which goes through DynamicOps.
 */
public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> map);

    public abstract A decode(Map<String, Object> map);

    public Map<String, Object> encode(A value) {
        Map<String, Object> map = new LinkedHashMap<>();
        encode(value, map);
        return map;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
