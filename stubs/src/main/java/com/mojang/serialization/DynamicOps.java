// Stand-in for DataFixerUpper's DynamicOps: only what is called.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createList(Stream<T> input);

    T createMap(Stream<Pair<T, T>> map);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Stream<T>> getStream(T input);

    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createInt(int value) { return createNumeric(value); }

    default T createBoolean(boolean value) { return createNumeric((byte) (value ? 1 : 0)); }

    default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

    default T createMap(Map<T, T> map) { return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue()))); }

    /**
     * A shared default here, while in DataFixerUpper convertTo has no default and each ops class
     * implements its own.
     */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (input == null || input.equals(empty())) {
            return out.empty();
        }
        DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
        DataResult<Stream<T>> list = getStream(input);
        DataResult<Number> number = getNumberValue(input);
        DataResult<String> string = getStringValue(input);
        return map.isSuccess() ? out.createMap(map.getOrThrow().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))))
            : list.isSuccess() ? out.createList(list.getOrThrow().map(e -> convertTo(out, e)))
            : number.isSuccess() ? out.createNumeric(number.getOrThrow())
            : string.isSuccess() ? out.createString(string.getOrThrow())
            : getBooleanValue(input).map(out::createBoolean).result().orElseGet(out::empty);
    }
}
