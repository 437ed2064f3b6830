package com.callatro.seamsandstitches.compat;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.p3pp3rf1y.sophisticatedbackpacks.api.CapabilityBackpackWrapper;

/**
 * Thin bridge to Sophisticated Backpacks. The wrapper lookup only runs through here,
 * keeping every {@code CapabilityBackpackWrapper} symbol inside this one file.
 */
public final class SophisticatedBackpacksCompat {

    private SophisticatedBackpacksCompat() {
    }

    /**
     * The backpack API classes exist only when that mod is present, so check this before calling
     * applyMainColor.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded("sophisticatedbackpacks");
    }

    /**
     * Sets the backpack's main colour to {@code rgb}, keeping its current accent colour.
     */
    public static void applyMainColor(ItemStack stack, int rgb) {
        // Stacks without the backpack wrapper capability are left unchanged, because nothing runs
        // unless the capability is present.
        stack.getCapability(CapabilityBackpackWrapper.BACKPACK_WRAPPER_CAPABILITY).ifPresent(w -> {
            // The current accent colour is passed back so that only the main colour changes.
            w.setColors(rgb, w.getAccentColor());
        });
    }
}
