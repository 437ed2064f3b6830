// Stand-in for DataFixerUpper's Codec: only what is called.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.UnboundedMapCodec;
import java.util.*;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<String> STRING = new PrimitiveCodec<>("String", null);
    Codec<Boolean> BOOL = new PrimitiveCodec<>("Bool", null);
    Codec<Byte> BYTE = new PrimitiveCodec<>("Byte", Number::byteValue);
    Codec<Short> SHORT = new PrimitiveCodec<>("Short", Number::shortValue);
    Codec<Integer> INT = new PrimitiveCodec<>("Int", Number::intValue);
    Codec<Long> LONG = new PrimitiveCodec<>("Long", Number::longValue);
    Codec<Float> FLOAT = new PrimitiveCodec<>("Float", Number::floatValue);
    Codec<Double> DOUBLE = new PrimitiveCodec<>("Double", Number::doubleValue);

    static <A> Codec<A> unit(A value) { return MapCodec.unit(value).codec(); }

    static <K, V> UnboundedMapCodec<K, V> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) { return new UnboundedMapCodec<>(keyCodec, elementCodec); }

    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<Pair<Either<F, S>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<F> left = first.parse(ops, input);
                DataResult<S> right = left.isSuccess() ? null : second.parse(ops, input);
                return left.isSuccess() ? DataResult.success(Pair.of(Either.left(left.getOrThrow()), ops.empty()))
                    : right.isSuccess() ? DataResult.success(Pair.of(Either.right(right.getOrThrow()), ops.empty()))
                    : DataResult.error(() -> "Failed to parse either. First: " + left.error().get().message() + "; Second: " + right.error().get().message());
            }

            public <T> DataResult<T> encode(Either<F, S> input, DynamicOps<T> ops, T prefix) {
                return input.map(f -> first.encode(f, ops, prefix), s -> second.encode(s, ops, prefix));
            }
        };
    }

    static <T> Codec<T> withAlternative(Codec<T> primary, Codec<? extends T> alternative) {
        return either(primary, alternative).xmap(e -> e.map(t -> t, u -> u), Either::left);
    }

    /**
     * Gives back this same codec; DataFixerUpper's stable() returns a codec marked with a stable
     * lifecycle, which this stub does not track.
     */
    default Codec<A> stable() { return this; }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.<S, T>of(s, p.getSecond())));
            }

            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return from.apply(input).flatMap(a -> self.encode(a, ops, prefix)); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> values = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(e -> self.parse(ops, e).ifSuccess(values::add).ifError(err -> errors.add(err.message())));
                    Pair<List<A>, T> result = Pair.of(List.copyOf(values), ops.empty());
                    return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> String.join("; ", errors), result);
                });
            }

            // The prefix is never used, and encoding stops at the first element that fails;
            // DataFixerUpper's list codec tries every element and merges the list into the prefix.
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> element = self.encodeStart(ops, a).ifSuccess(out::add);
                    if (element.isError()) {
                        return element;
                    }
                }
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(o -> o.map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name)), a -> DataResult.success(Optional.of(a)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<T, T> input) {
                T value = input.get(ops.createString(name));
                return value == null || value.equals(ops.empty()) ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<T, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<T, T> prefix) {
                return input.isEmpty() ? DataResult.success(prefix) : self.encodeStart(ops, input.get()).map(v -> put(prefix, ops.createString(name), v));
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return fieldOf(typeKey).dispatchOn(type, k -> (MapCodec<E>) codec.apply(k));
    }

    private static <T> Map<T, T> put(Map<T, T> map, T key, T value) {
        map.put(key, value);
        return map;
    }
}

final class PrimitiveCodec<A> implements Codec<A> {
    private final String name;
    private final Function<Number, A> number;

    PrimitiveCodec(String name, Function<Number, A> number) {
        this.name = name;
        this.number = number;
    }

    @SuppressWarnings("unchecked")
    public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        DataResult<?> value = number != null ? ops.getNumberValue(input).map(number) : name.equals("Bool") ? ops.getBooleanValue(input) : ops.getStringValue(input);
        return value.map(v -> Pair.of((A) v, ops.empty()));
    }

    public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        return DataResult.success(input instanceof Number n ? ops.createNumeric(n) : input instanceof Boolean b ? ops.createBoolean(b) : ops.createString((String) input));
    }

    public String toString() { return name; }
}
