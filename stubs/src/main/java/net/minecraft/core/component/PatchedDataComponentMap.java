// Stand-in for Minecraft 1.21.1's PatchedDataComponentMap: only what the mod calls.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) { this(prototype, new LinkedHashMap<>()); }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
        PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
        map.applyPatch(patch);
        return map;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : prototype.get(type);
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked") T old = (T) get(type);
        if (Objects.equals(prototype.get(type), value)) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public void applyPatch(DataComponentPatch other) { other.entrySet().forEach(e -> set(raw(e.getKey()), e.getValue().orElse(null))); }

    @SuppressWarnings("unchecked")
    private static DataComponentType<Object> raw(DataComponentType<?> type) { return (DataComponentType<Object>) type; }
    public DataComponentPatch asPatch() { return new DataComponentPatch(new LinkedHashMap<>(patch)); }
    public PatchedDataComponentMap copy() { return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch)); }

    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value.isPresent()) keys.add(type);
            else keys.remove(type);
        });
        return keys;
    }

    public boolean equals(Object o) { return o instanceof PatchedDataComponentMap m && prototype.equals(m.prototype) && patch.equals(m.patch); }
    public int hashCode() { return prototype.hashCode() * 31 + patch.hashCode(); }
}
