// Stand-in for DataFixerUpper: a codec between values and a plain tree (Map, List, Number, String, Boolean).
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

/** Decoding malformed data throws IllegalArgumentException. */
public interface Codec<A> {
    Object encode(A value);

    A decode(Object tree);

    Codec<Integer> INT = of(v -> v, t -> num(t).intValue());
    Codec<Long> LONG = of(v -> v, t -> num(t).longValue());
    Codec<Double> DOUBLE = of(v -> v, t -> num(t).doubleValue());
    Codec<String> STRING = of(v -> v, t -> t instanceof String s ? s : fail("Not a string: " + t));
    Codec<Boolean> BOOL = of(v -> v, t -> t instanceof Boolean b ? b : fail("Not a boolean: " + t));

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) { return encoder.apply(value); }
            public A decode(Object tree) { return decoder.apply(tree); }
        };
    }

    /** Keys are written as strings. As DFU's partial result, an entry whose key or value fails to decode is dropped. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            map.forEach((k, v) -> out.put(String.valueOf(keys.encode(k)), values.encode(v)));
            return out;
        }, tree -> {
            if (!(tree instanceof Map<?, ?> in)) return fail("Not a map: " + tree);
            Map<K, V> out = new LinkedHashMap<>();
            in.forEach((k, v) -> {
                try {
                    out.put(keys.decode(String.valueOf(k)), values.decode(v));
                } catch (RuntimeException ignored) {
                }
            });
            return Collections.unmodifiableMap(out);
        });
    }

    /** A missing field decodes to the default; a value equal to the default is left out when encoding (as DFU does). */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public Map<String, Object> encode(A value) {
                return value == null || value.equals(defaultValue) ? Map.of() : Map.of(name, self.encode(value));
            }
            public A decode(Map<String, Object> map) {
                Object tree = map.get(name);
                return tree == null ? defaultValue : self.decode(tree);
            }
        };
    }

    private static Number num(Object tree) { return tree instanceof Number n ? n : fail("Not a number: " + tree); }

    private static <T> T fail(String message) { throw new IllegalArgumentException(message); }
}
