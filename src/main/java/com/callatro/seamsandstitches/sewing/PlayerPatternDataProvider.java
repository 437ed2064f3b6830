package com.callatro.seamsandstitches.sewing;

import com.callatro.seamsandstitches.Registration;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerPatternDataProvider implements ICapabilitySerializable<CompoundTag> {
    private final PlayerPatternData data = new PlayerPatternData();
    /**
     * This single LazyOptional always wraps the same data instance, so every holder of it sees the
     * same state until invalidate is called.
     */
    private final LazyOptional<PlayerPatternData> optional = LazyOptional.of(() -> data);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The data is handed out only for PATTERN_DATA_CAP; any other capability gets an empty
        // optional.
        return Registration.PATTERN_DATA_CAP.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        ListTag masteredList = new ListTag();
        // Mastered ids are saved as strings so that line 110 can rebuild them as
        // ResourceLocations.
        for (ResourceLocation rl : data.getMastered()) {
            masteredList.add(StringTag.m_129297_(rl.toString()));
        }
        tag.m_128365_("mastered", masteredList);

        CompoundTag craftCounts = new CompoundTag();
        // Each recipe id string maps to an int count, and this loop writes one entry per recipe.
        data.getCraftCounts().forEach((recipeId, count) -> craftCounts.m_128405_(recipeId.toString(), count));
        tag.m_128365_("craft_counts", craftCounts);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Mastered entries are cleared first so the loaded list replaces the old one rather than
        // merging with it.
        data.resetMastered();
        ListTag masteredList = tag.m_128437_("mastered", 8); // 8 == TAG_String
        for (int i = 0; i < masteredList.size(); i++) {
            // A stored string that is not a valid resource location makes the ResourceLocation
            // constructor throw, which stops the load.
            data.markMastered(new ResourceLocation(masteredList.m_128778_(i)));
        }
        CompoundTag craftCounts = tag.m_128469_("craft_counts");
        for (String key : craftCounts.m_128431_()) {
            data.setCraftCount(new ResourceLocation(key), craftCounts.m_128451_(key));
        }
    }

    public void invalidate() {
        optional.invalidate();
    }
}
