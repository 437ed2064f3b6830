package com.callatro.seamsandstitches.compat.pmmo;

import com.callatro.seamsandstitches.api.event.TailoringCraftedEvent;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Entry point for the Project MMO integration. The {@code harmonised.pmmo} API
 * is only touched through {@code TailoringXp}, which is only called when
 * Project MMO is loaded.
 */
public final class PmmoCompat {

    /**
     * Read once, when this class is first loaded; every later call reuses that answer.
     */
    private static final boolean LOADED = ModList.get().isLoaded("pmmo");

    private PmmoCompat() {
    }

    /**
     * Called when a pattern completes. Project MMO's own xp map is the base -
     * set it to 0 for an item you don't want rewarded - and the event listeners
     * may replace the award entirely. The event is always posted; the award is
     * paid only when PMMO is loaded.
     */
    public static void onPatternCompleted(ServerPlayer tailor, ItemStack output, float stitchScore) {
        // Without Project MMO the event still carries an empty map, so listeners run the same way
        // and TailoringXp is never touched.
        Map<String, Long> defaultAward = LOADED
                ? TailoringXp.defaultAward(tailor, output, stitchScore)
                : Map.of();

        TailoringCraftedEvent event = NeoForge.EVENT_BUS.post(
                new TailoringCraftedEvent(tailor, output, stitchScore, defaultAward));

        if (LOADED) {
            // Pays the map the listeners left, which may differ from defaultAward; an empty map
            // pays nothing.
            TailoringXp.award(tailor, event.getXpAward());
        }
    }
}
