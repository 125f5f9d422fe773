// Stand-in for DataFixerUpper: builds a record codec from five or six fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.*;
import java.util.function.*;

/** One field of a record: its map codec and the getter reading it from the record. */
@SuppressWarnings("unchecked")
public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    public interface Function5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
    public interface Function6<A, B, C, D, E, F, R> { R apply(A a, B b, C c, D d, E e, F f); }

    public static final class Instance<O> {
        public <A, B, C, D, E> P5<O, A, B, C, D, E> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                                          RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e) {
            return new P5<>(List.of(a, b, c, d, e));
        }
        public <A, B, C, D, E, F> P6<O, A, B, C, D, E, F> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                                                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f) {
            return new P6<>(List.of(a, b, c, d, e, f));
        }
    }

    /** The grouped fields; apply(instance, constructor) makes the record's map codec. */
    public static class Product<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;

        Product(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }

        MapCodec<O> build(Function<Object[], O> make) {
            return new MapCodec<>() {
                public Map<String, Object> encode(O value) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    for (RecordCodecBuilder<O, ?> f : fields) out.putAll(((RecordCodecBuilder<O, Object>) f).field.encode(f.getter.apply(value)));
                    return out;
                }
                public O decode(Map<String, Object> map) { return make.apply(fields.stream().map(f -> f.field.decode(map)).toArray()); }
            };
        }
    }

    public static final class P5<O, A, B, C, D, E> extends Product<O> {
        P5(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        /**
         * The instance argument is unused here, whereas in DataFixerUpper it is the applicative
         * that joins the field results.
         */
        public MapCodec<O> apply(Instance<O> i, Function5<A, B, C, D, E, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4]));
        }
    }

    public static final class P6<O, A, B, C, D, E, F> extends Product<O> {
        P6(List<RecordCodecBuilder<O, ?>> f) { super(f); }
        public MapCodec<O> apply(Instance<O> i, Function6<A, B, C, D, E, F, O> f) {
            return build(v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5]));
        }
    }
}
