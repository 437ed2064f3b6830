/*
 * Carries the player, output stack and stitch score of a finished tailoring craft, together with
 * an XP award map keyed by string that listeners can edit or replace before it is used.
 */
package com.callatro.seamsandstitches.api.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class TailoringCraftedEvent extends Event {
    private final ServerPlayer tailor;
    private final ItemStack output;
    private final float stitchScore;
    private Map<String, Long> xpAward;

    public TailoringCraftedEvent(ServerPlayer tailor, ItemStack output, float stitchScore, Map<String, Long> xpAward) {
        this.tailor     = tailor;
        this.output     = output;
        this.stitchScore= stitchScore;
        // The map is copied here and in setXpAward, so later changes to the caller's map do not
        // reach the event.
        this.xpAward    = new HashMap<>(xpAward);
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

    public Map<String, Long> getXpAward() {
        // This returns the event's own map rather than a copy, so listeners can change entries in
        // place.
        return xpAward;
    }

    public void setXpAward(Map<String, Long> xpAward) {
        this.xpAward = new HashMap<>(xpAward);
    }
}
