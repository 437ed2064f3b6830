// Stand-in for Minecraft 1.21.1's Advancement: only what the mod calls. Criteria keep their JSON; requirements are lists of any-of names.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record Advancement(Map<String, JsonObject> criteria, List<List<String>> requirements) {
    public static Advancement fromJson(JsonObject json) {
        Map<String, JsonObject> criteria = new LinkedHashMap<>();
        json.getAsJsonObject("criteria").entrySet().forEach(e -> criteria.put(e.getKey(), e.getValue().getAsJsonObject()));
        List<List<String>> requirements = !json.has("requirements") ? criteria.keySet().stream().map(List::of).toList()
                : json.getAsJsonArray("requirements").asList().stream().map(a -> a.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList()).toList();
        // This stub accepts a criterion that no requirement names, while Minecraft rejects such an
        // advancement.
        if (criteria.isEmpty() || !requirements.stream().allMatch(criteria.keySet()::containsAll)) throw new IllegalArgumentException("Bad advancement criteria or requirements");
        return new Advancement(criteria, requirements);
    }
}
