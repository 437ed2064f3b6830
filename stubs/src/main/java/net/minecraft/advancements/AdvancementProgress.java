// Stand-in for Minecraft 1.21.1's AdvancementProgress: only what the mod calls.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> granted = new HashMap<>();
    private List<List<String>> requirements = List.of();

    public boolean grantProgress(String criterion) { return Boolean.FALSE.equals(granted.replace(criterion, true)); }
    public boolean revokeProgress(String criterion) { return Boolean.TRUE.equals(granted.replace(criterion, false)); }

    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(anyOf -> anyOf.stream().anyMatch(name -> granted.getOrDefault(name, false)));
    }

    public void update(List<List<String>> requirements) {
        this.requirements = requirements;
        // Criteria that the new requirements no longer name stay in the map here, whereas
        // Minecraft removes them.
        requirements.forEach(anyOf -> anyOf.forEach(name -> granted.putIfAbsent(name, false)));
    }
}
