package com.callatro.seamsandstitches.sewing;

import com.callatro.seamsandstitches.SeamsAndStitches;

import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.silvertide.quality_api.Config;
import net.silvertide.quality_api.QualityAPI;
import net.silvertide.quality_api.api.Qualities;

/**
 * Stamps quality tiers onto crafted outputs through QualityAPI's public
 * {@code Qualities} API and records the crafter when configured to.
 */
public final class QualityStamper {

    private QualityStamper() {
    }

    /**
     * Stamps {@code quality} onto {@code output} and, if QualityAPI is set to
     * record crafters, credits {@code crafter}.
     *
     * @return the awarded quality tier, or empty if it was denied.
     */
    public static Optional<ResourceLocation> stamp(ItemStack output, ResourceLocation quality, ServerPlayer crafter) {
        // An unregistered tier logs a warning and returns empty without touching the output.
        if (Qualities.get(quality).isEmpty()) {
            SeamsAndStitches.LOGGER.warn(
                "Sewing pattern awards unknown quality tier {} - leaving {} plain",
                quality, output.getItem()
            );

            return Optional.empty();
        }

        // If Qualities.apply refuses, no crafter is written.
        if (!Qualities.apply(output, quality)) {
            return Optional.empty();
        }

        // The crafter is recorded only after a successful apply, stored as the profile name.
        if (Config.RECORD_CRAFTER.get()) {
            output.set((DataComponentType) QualityAPI.CRAFTER.get(), crafter.getGameProfile().getName());
        }

        return Optional.of(quality);
    }
}
