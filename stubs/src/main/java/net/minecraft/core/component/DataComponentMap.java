// Stand-in for Minecraft 1.21.1's DataComponentMap: only what the mod calls.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public interface DataComponentMap {
    DataComponentMap EMPTY = new Builder().build();

    @Nullable <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) {
            if (value == null) map.remove(type);
            else map.put(type, value);
            return this;
        }

        public DataComponentMap build() { return new Simple(Collections.unmodifiableMap(new LinkedHashMap<>(map))); }

        private record Simple(Map<DataComponentType<?>, Object> map) implements DataComponentMap {
            @SuppressWarnings("unchecked")
            public <T> T get(DataComponentType<? extends T> type) { return (T) map.get(type); }
            public Set<DataComponentType<?>> keySet() { return map.keySet(); }
        }
    }
}
