/*
 * Exposes one PlayerPatternData per provider as a Forge capability and saves it to NBT. Mastered
 * recipe ids become a string list under "mastered", and craft counts become int entries under
 * "craft_counts" keyed by recipe id. deserializeNBT rebuilds the data from those same keys.
 */
package com.callatro.seamsandstitches.sewing;

import com.callatro.seamsandstitches.Registration;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerPatternDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final PlayerPatternData data = new PlayerPatternData();
    private final LazyOptional<PlayerPatternData> optional = LazyOptional.of(() -> data);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // orEmpty hands back the shared optional only when cap is PATTERN_DATA_CAP; any other
        // capability gets an empty LazyOptional.
        return Registration.PATTERN_DATA_CAP.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag masteredList = new ListTag();
        // Mastered ids are saved as strings so that deserializeNBT can rebuild them
        // as ResourceLocations.
        for (ResourceLocation rl : data.getMastered()) {
            masteredList.add(StringTag.valueOf(rl.toString()));
        }
        tag.put("mastered", masteredList);

        CompoundTag craftCounts = new CompoundTag();
        // For example, id "modid:shirt" with count 3 is stored as the entry "modid:shirt" = 3.
        data.getCraftCounts().forEach((recipeId, count) -> craftCounts.putInt(recipeId.toString(), count));
        tag.put("craft_counts", craftCounts);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Mastered ids are cleared before reloading, but craft counts are not cleared; only keys
        // present in the tag are set.
        data.resetMastered();
        // A missing "mastered" key, or a list of another tag type, yields an empty list.
        ListTag masteredList = tag.getList("mastered", Tag.TAG_STRING);
        for (int i = 0; i < masteredList.size(); i++) {
            data.markMastered(new ResourceLocation(masteredList.getString(i)));
        }
        // A missing "craft_counts" key yields an empty compound, so the loop below sets nothing.
        CompoundTag craftCounts = tag.getCompound("craft_counts");
        for (String key : craftCounts.getAllKeys()) {
            data.setCraftCount(new ResourceLocation(key), craftCounts.getInt(key));
        }
    }

    public void invalidate() {
        optional.invalidate();
    }
}
