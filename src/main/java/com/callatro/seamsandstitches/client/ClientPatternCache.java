/*
 * Client copy of which pattern recipes are known or mastered and how often each was crafted,
 * replaced in one go by update and emptied by clear.
 */
package com.callatro.seamsandstitches.client;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side cache of pattern learning progress.
 */
@OnlyIn(Dist.CLIENT)
public class ClientPatternCache {

    /**
     * Each field is swapped for a new collection instead of being edited, so a reader sees a whole
     * old or whole new set. The three are written one after another, though, so between writes
     * they may come from different updates.
     */
    private static volatile Set<ResourceLocation>           known       = new HashSet<>();
    private static volatile Set<ResourceLocation>           mastered    = new HashSet<>();
    private static volatile Map<ResourceLocation, Integer>  craftCounts = new HashMap<>();

    public static boolean isKnown(ResourceLocation recipeId) {
        return known.contains(recipeId);
    }

    public static boolean isMastered(ResourceLocation recipeId) {
        return mastered.contains(recipeId);
    }

    public static int getCraftCount(ResourceLocation recipeId) {
        // Recipes never crafted, or absent from the last update, count as 0.
        return craftCounts.getOrDefault(recipeId, 0);
    }

    public static void update(
            Set<ResourceLocation>          newKnown,
            Set<ResourceLocation>          newMastered,
            Map<ResourceLocation, Integer> newCraftCounts)
    {
        // Copied so later changes to the caller's collections do not leak into the cache.
        known       = new HashSet<>(newKnown);
        mastered    = new HashSet<>(newMastered);
        craftCounts = new HashMap<>(newCraftCounts);
    }

    public static Set<ResourceLocation> getKnown() {
        // A read-only view of the set current at call time; a later update or clear leaves that
        // view on the old set.
        return Collections.unmodifiableSet(known);
    }

    public static Set<ResourceLocation> getMastered() {
        return Collections.unmodifiableSet(mastered);
    }

    public static void clear() {
        // Swapped like update, so views already handed out keep their contents.
        known       = new HashSet<>();
        mastered    = new HashSet<>();
        craftCounts = new HashMap<>();
    }
}
