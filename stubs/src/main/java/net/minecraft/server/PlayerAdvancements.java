// Stand-in for Minecraft 1.21.1's PlayerAdvancements: only what the mod calls. Progress is kept by advancement id; no rewards.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    /**
     * Only changes stored progress: no completion announcement, criterion listener refresh or
     * client update follows, unlike the library.
     */
    public boolean award(AdvancementHolder advancement, String criterionKey) { return getOrStartProgress(advancement).grantProgress(criterionKey); }
    public boolean revoke(AdvancementHolder advancement, String criterionKey) { return getOrStartProgress(advancement).revokeProgress(criterionKey); }

    public AdvancementProgress getOrStartProgress(AdvancementHolder advancement) {
        AdvancementProgress current = progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress());
        current.update(advancement.value().requirements());
        return current;
    }
}
