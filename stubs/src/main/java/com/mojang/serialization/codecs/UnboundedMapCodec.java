// Stand-in for DataFixerUpper's UnboundedMapCodec: only what is called.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import java.util.*;

public record UnboundedMapCodec<K, V>(Codec<K> keyCodec, Codec<V> elementCodec) implements Codec<Map<K, V>> {
    public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).flatMap(entries -> {
            Map<K, V> map = new LinkedHashMap<>();
            for (Pair<T, T> e : (Iterable<Pair<T, T>>) entries::iterator) {
                DataResult<K> key = keyCodec.parse(ops, e.getFirst());
                DataResult<V> value = elementCodec.parse(ops, e.getSecond());
                // Decoding stops at the first bad key or value and gives no partial map;
                // DataFixerUpper goes on and returns the entries it could read.
                if (key.isError() || value.isError()) {
                    String error = (key.isError() ? key.error() : value.error()).get().message();
                    return DataResult.error(() -> "Failed to decode map entry " + e.getFirst() + ": " + error);
                }
                map.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(Pair.of(Collections.unmodifiableMap(map), ops.empty()));
        });
    }

    /**
     * The prefix is ignored here, unlike DataFixerUpper, which merges the map into it.
     */
    public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
        Map<T, T> map = new LinkedHashMap<>();
        for (Map.Entry<K, V> e : input.entrySet()) {
            DataResult<T> key = keyCodec.encodeStart(ops, e.getKey());
            DataResult<T> value = elementCodec.encodeStart(ops, e.getValue());
            if (key.isError() || value.isError()) {
                return key.isError() ? key : value;
            }
            map.put(key.getOrThrow(), value.getOrThrow());
        }
        return DataResult.success(ops.createMap(map));
    }
}
