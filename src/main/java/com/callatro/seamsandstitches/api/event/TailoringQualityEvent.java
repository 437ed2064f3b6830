/*
 * Carries the player, output stack and stitch score of a tailoring craft, together with an
 * optional quality id that listeners may read or replace through setQuality.
 */
package com.callatro.seamsandstitches.api.event;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class TailoringQualityEvent extends Event {
    private final ServerPlayer tailor;
    private final ItemStack output;
    private final float stitchScore;
    /**
     * This is the only mutable field. The Optional is stored exactly as given, with no copy.
     */
    private Optional<ResourceLocation> quality;

    public TailoringQualityEvent(ServerPlayer tailor, ItemStack output, float stitchScore, Optional<ResourceLocation> quality) {
        this.tailor     = tailor;
        this.output     = output;
        this.stitchScore= stitchScore;
        this.quality    = quality;
    }

    public ServerPlayer getTailor() {
        return tailor;
    }

    public ItemStack getOutput() {
        return output;
    }

    public float getStitchScore() {
        return stitchScore;
    }

    public Optional<ResourceLocation> getQuality() {
        return quality;
    }

    public void setQuality(Optional<ResourceLocation> quality) {
        this.quality = quality;
    }
}
