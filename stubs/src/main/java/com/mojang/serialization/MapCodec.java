// Stand-in for DataFixerUpper: a codec for a group of named fields of one map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.function.Function;

public interface MapCodec<A> {
    Map<String, Object> encode(A value);

    A decode(Map<String, Object> map);

    @SuppressWarnings("unchecked")
    default Codec<A> codec() {
        return Codec.of(this::encode, tree -> {
            if (tree instanceof Map<?, ?> map) return decode((Map<String, Object>) map);
            throw new IllegalArgumentException("Not a map: " + tree);
        });
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
