// Stand-in for Minecraft 1.21.1's CustomData: only what the mod calls.
package net.minecraft.world.item.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    public static final Codec<CustomData> CODEC = new Codec<>() {
        public <T> DataResult<Pair<CustomData, T>> decode(DynamicOps<T> ops, T input) {
            // Only compound tags decode here; the game also accepts an SNBT string in place of a
            // compound.
            Tag tag = ops.convertTo(NbtOps.INSTANCE, input);
            return tag instanceof CompoundTag compound
                    ? DataResult.success(Pair.of(of(compound), ops.empty()))
                    : DataResult.error(() -> "Not a compound tag: " + tag);
        }

        public <T> DataResult<T> encode(CustomData data, DynamicOps<T> ops, T prefix) {
            return DataResult.success(NbtOps.INSTANCE.convertTo(ops, data.tag));
        }
    };

    private final CompoundTag tag;

    private CustomData(CompoundTag tag) { this.tag = tag; }
    public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
    public CompoundTag copyTag() { return tag.copy(); }
    public boolean contains(String key) { return tag.contains(key); }
    public boolean equals(Object o) { return o instanceof CustomData d && tag.equals(d.tag); }
    public int hashCode() { return tag.hashCode(); }
}
