/*
 * Wraps a list of material stacks as a recipe input, where slot i is simply list index i.
 */
package com.callatro.seamsandstitches.sewing;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * Input wrapper for sewing pattern recipes.
 */
public record SewingPatternInput(List<ItemStack> materials) implements RecipeInput {

    @Override
    public ItemStack getItem(int slot) {
        // Out-of-range slots return ItemStack.EMPTY instead of throwing.
        if (slot >= 0 && slot < materials.size()) return materials.get(slot);
        return ItemStack.EMPTY;
    }

    @Override
    public int size() {
        return materials.size();
    }
}
