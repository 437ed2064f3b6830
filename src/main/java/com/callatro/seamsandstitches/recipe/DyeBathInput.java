package com.callatro.seamsandstitches.recipe;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * The input for {@link DyeBathRecipe}.
 * Slot 0 holds the item to be dyed; the active dye color is available as a typed field.
 */
public record DyeBathInput(ItemStack item, DyeColor dye) implements RecipeInput {

    /**
     * Only slot 0 exists. Any other index, negative ones included, yields EMPTY rather than
     * throwing.
     */
    @Override
    public ItemStack getItem(int slot) {
        return slot == 0 ? item : ItemStack.EMPTY;
    }

    @Override
    public int size() { return 1; }
}
