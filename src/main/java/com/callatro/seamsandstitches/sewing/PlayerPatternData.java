/*
 * Keeps three separate records keyed by id: a set of known ids, a set of mastered ids, and a count
 * of crafts per id. The sets ignore duplicates, and an id with no count entry reads as 0. The
 * getters return read-only views, so callers change state only through the mark, reset, increment
 * and set methods. Each reset clears only its own set. CODEC saves and loads all three, and any
 * field that is missing loads as empty.
 */
package com.callatro.seamsandstitches.sewing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class PlayerPatternData {

    /**
     * A HashSet, so marking the same id twice leaves one entry.
     */
    private final Set<ResourceLocation> known = new HashSet<>();
    private final Set<ResourceLocation> mastered = new HashSet<>();
    /**
     * Holds an entry only after an increment or a set, so both readers supply the default of 0.
     */
    private final Map<ResourceLocation, Integer> craftCounts = new HashMap<>();

    public boolean isKnown(ResourceLocation recipeId) {
        return known.contains(recipeId);
    }

    public void markKnown(ResourceLocation recipeId) {
        known.add(recipeId);
    }

    public void resetKnown() {
        known.clear();
    }

    public Set<ResourceLocation> getKnown() {
        // The view is live, so it shows later marks and resets, and callers cannot use it to
        // change the set.
        return Collections.unmodifiableSet(known);
    }

    public boolean isMastered(ResourceLocation recipeId) {
        return mastered.contains(recipeId);
    }

    public void markMastered(ResourceLocation recipeId) {
        mastered.add(recipeId);
    }

    /**
     * Clears only the mastered set. Known ids and craft counts stay.
     */
    public void resetMastered() {
        mastered.clear();
    }

    public Set<ResourceLocation> getMastered() {
        return Collections.unmodifiableSet(mastered);
    }

    public int getCraftCount(ResourceLocation recipeId) {
        return craftCounts.getOrDefault(recipeId, 0);
    }

    /** @return the new craft count after increment. */
    public int incrementCraftCount(ResourceLocation recipeId) {
        // For an id with no entry this is 0 + 1 = 1, which is stored and returned; the next call
        // gives 2.
        int n = craftCounts.getOrDefault(recipeId, 0) + 1;
        craftCounts.put(recipeId, n);
        return n;
    }

    public void setCraftCount(ResourceLocation recipeId, int count) {
        craftCounts.put(recipeId, count);
    }

    public Map<ResourceLocation, Integer> getCraftCounts() {
        return Collections.unmodifiableMap(craftCounts);
    }

    /**
     * Each set is written as a list in HashSet iteration order. On load, duplicate list entries
     * collapse back into the set.
     */
    public static final Codec<PlayerPatternData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    ResourceLocation.CODEC.listOf().optionalFieldOf("known", List.of())
                            .forGetter(d -> new ArrayList<>(d.known)),
                    ResourceLocation.CODEC.listOf().optionalFieldOf("mastered", List.of())
                            .forGetter(d -> new ArrayList<>(d.mastered)),
                    Codec.unboundedMap(ResourceLocation.CODEC, Codec.INT)
                            .optionalFieldOf("craft_counts", Map.of())
                            .forGetter(d -> d.craftCounts)
            ).apply(instance, (knownList, masteredList, counts) -> {
                // The fields are private and final with no constructor parameters, so loading
                // builds an empty instance and fills its collections.
                PlayerPatternData d = new PlayerPatternData();
                d.known.addAll(knownList);
                d.mastered.addAll(masteredList);
                d.craftCounts.putAll(counts);
                return d;
            })
    );
}
