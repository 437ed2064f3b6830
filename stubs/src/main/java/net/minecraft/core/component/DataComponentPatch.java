// Stand-in for Minecraft 1.21.1's DataComponentPatch: only what the mod calls.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(entries -> decodeEntries(ops, entries)).map(p -> Pair.of(p, ops.empty()));
        }

        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops, T prefix) {
            Map<T, T> out = new LinkedHashMap<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                Codec<Object> codec = (Codec<Object>) e.getKey().codec();
                String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey()));
                if (e.getValue().isEmpty()) {
                    out.put(ops.createString("!" + id), ops.createMap(Map.of()));
                } else if (codec != null) {
                    DataResult<T> value = codec.encodeStart(ops, e.getValue().get());
                    if (value.result().isEmpty()) return value;
                    out.put(ops.createString(id), value.result().get());
                }
            }
            ops.getMapValues(prefix).result().ifPresent(old -> old.forEach(p -> out.putIfAbsent(p.getFirst(), p.getSecond())));
            return DataResult.success(ops.createMap(out));
        }
    };
    /**
     * Sends the patch through the persistent Codec, so each type's streamCodec is ignored; vanilla
     * writes added and removed counts, type ids and values through each type's streamCodec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    private static <T> DataResult<DataComponentPatch> decodeEntries(DynamicOps<T> ops, Stream<Pair<T, T>> entries) {
        Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
        for (Iterator<Pair<T, T>> it = entries.iterator(); it.hasNext(); ) {
            Pair<T, T> entry = it.next();
            DataResult<String> key = ops.getStringValue(entry.getFirst());
            if (key.result().isEmpty()) return key.map(k -> (DataComponentPatch) null);
            String name = key.result().get();
            boolean removed = name.startsWith("!");
            ResourceLocation id = ResourceLocation.tryParse(removed ? name.substring(1) : name);
            DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
            if (type == null) return DataResult.error(() -> "No component with type: '" + name + "'");
            if (removed) {
                map.put(type, Optional.empty());
                continue;
            }
            if (type.codec() == null) return DataResult.error(() -> "Component type is not persistent: " + name);
            DataResult<?> value = type.codec().parse(ops, entry.getSecond());
            if (value.result().isEmpty()) return value.map(v -> (DataComponentPatch) null);
            map.put(type, value.result());
        }
        return DataResult.success(new DataComponentPatch(map));
    }

    @Nullable
    public Optional<?> get(DataComponentType<?> type) { return map.get(type); }
    public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() { return map.entrySet(); }
    public boolean isEmpty() { return map.isEmpty(); }
    public boolean equals(Object o) { return o instanceof DataComponentPatch p && map.equals(p.map); }
    public int hashCode() { return map.hashCode(); }
    public String toString() { return map.toString(); }
}
