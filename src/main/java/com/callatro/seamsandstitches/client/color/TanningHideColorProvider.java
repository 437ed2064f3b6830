/*
 * Tints a hide item with the colour in its dyed-colour component; without one, -1 (opaque white)
 * leaves the texture untinted.
 */
package com.callatro.seamsandstitches.client.color;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;

public class TanningHideColorProvider implements ItemColor {

    @Override
    public int getColor(ItemStack stack, int tintIndex) {
        return DyedItemColor.getOrDefault(stack, -1);
    }
}
