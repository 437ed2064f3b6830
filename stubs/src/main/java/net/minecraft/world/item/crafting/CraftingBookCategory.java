// Stand-in for Minecraft 1.21.1's CraftingBookCategory: only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public enum CraftingBookCategory implements StringRepresentable {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    public static final Codec<CraftingBookCategory> CODEC = StringRepresentable.fromEnum(CraftingBookCategory::values);

    public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
