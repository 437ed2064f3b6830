// Stand-in for DataFixerUpper's MapCodec (fields read from and written to a plain map): only what is called.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> input);

    public abstract <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> prefix);

    public static <A> MapCodec<A> unit(A defaultValue) { return unit(() -> defaultValue); }

    public static <A> MapCodec<A> unit(Supplier<A> defaultValue) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<T, T> input) { return DataResult.success(defaultValue.get()); }

            public <T> DataResult<Map<T, T>> encode(A input, DynamicOps<T> ops, Map<T, T> prefix) { return DataResult.success(prefix); }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, Map<T, T> input) { return self.decode(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }

            public <T> DataResult<Map<T, T>> encode(S input, DynamicOps<T> ops, Map<T, T> prefix) { return from.apply(input).flatMap(a -> self.encode(a, ops, prefix)); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    <E> MapCodec<E> dispatchOn(Function<? super E, ? extends A> type, Function<? super A, MapCodec<E>> codec) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<E> decode(DynamicOps<T> ops, Map<T, T> input) {
                return self.decode(ops, input).flatMap(k -> codec(k).flatMap(c -> c.decode(ops, input)));
            }

            public <T> DataResult<Map<T, T>> encode(E input, DynamicOps<T> ops, Map<T, T> prefix) {
                A k = type.apply(input);
                return codec(k).flatMap(c -> self.encode(k, ops, prefix).flatMap(m -> c.encode(input, ops, m)));
            }

            private DataResult<MapCodec<E>> codec(A k) {
                MapCodec<E> c = codec.apply(k);
                return c == null ? DataResult.error(() -> "No codec for type " + k) : DataResult.success(c);
            }
        };
    }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                // The second part of the pair is ops.empty() here, where DataFixerUpper's map
                // codec hands back the input itself.
                return ops.getMapValues(input).flatMap(entries -> self.decode(ops, toMap(entries.iterator()))).map(a -> Pair.of(a, ops.empty()));
            }

            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                DataResult<Map<T, T>> map = prefix.equals(ops.empty()) ? DataResult.success(new LinkedHashMap<>()) : ops.getMapValues(prefix).map(e -> toMap(e.iterator()));
                return map.flatMap(m -> self.encode(input, ops, m)).map(m -> ops.createMap(m));
            }
        };
    }

    private static <T> Map<T, T> toMap(java.util.Iterator<Pair<T, T>> entries) {
        Map<T, T> map = new LinkedHashMap<>();
        entries.forEachRemaining(p -> map.put(p.getFirst(), p.getSecond()));
        return map;
    }
}
