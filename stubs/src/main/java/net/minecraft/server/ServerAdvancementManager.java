// Stand-in for Minecraft 1.21.1's ServerAdvancementManager: only what the mod calls. The host loads the advancement files.
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    @Nullable
    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }

    /**
     * Stores holders by id without building the library's advancement tree of parent and child
     * links.
     */
    public void load(Map<ResourceLocation, JsonObject> files) {
        Map<ResourceLocation, AdvancementHolder> loaded = new LinkedHashMap<>();
        files.forEach((id, json) -> loaded.put(id, new AdvancementHolder(id, Advancement.fromJson(json))));
        advancements = loaded;
    }
}
