// Stand-in for Project MMO's Core: item xp data from data/<ns>/pmmo/items/<item>.json and per-player skill totals.
package harmonised.pmmo.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import harmonised.pmmo.api.enums.EventType;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;

public class Core {
    private static final Map<LogicalSide, Core> CORES = new EnumMap<>(LogicalSide.class);
    private static final Map<ResourceLocation, Map<String, Map<String, Long>>> ITEM_XP = new HashMap<>();
    public final Map<UUID, Map<String, Long>> xp = new HashMap<>();

    public static Core get(LogicalSide side) {
        return CORES.computeIfAbsent(side, s -> new Core());
    }

    public static void loadItemData(Map<ResourceLocation, JsonElement> files) {
        ITEM_XP.clear();
        files.forEach((item, json) -> {
            Map<String, Map<String, Long>> byEvent = new HashMap<>();
            JsonObject values = json.getAsJsonObject().getAsJsonObject("xp_values");
            (values == null ? new JsonObject() : values).entrySet().forEach(e -> {
                Map<String, Long> skills = byEvent.computeIfAbsent(e.getKey().toUpperCase(Locale.ROOT), k -> new HashMap<>());
                e.getValue().getAsJsonObject().entrySet().forEach(s -> skills.put(s.getKey(), s.getValue().getAsLong()));
            });
            ITEM_XP.put(item, byEvent);
        });
    }

    public Map<String, Long> getXpAwardMap(ItemStack item, EventType type) {
        return new HashMap<>(ITEM_XP.getOrDefault(BuiltInRegistries.ITEM.getKey(item.getItem()), Map.of()).getOrDefault(type.name(), Map.of()));
    }

    public void awardXP(List<ServerPlayer> players, Map<String, Long> xpValues) {
        for (ServerPlayer player : players) {
            Map<String, Long> skills = xp.computeIfAbsent(player.getUUID(), k -> new HashMap<>());
            xpValues.forEach((skill, amount) -> skills.merge(skill, amount, Long::sum));
        }
    }

    public long getXp(UUID player, String skill) {
        return xp.getOrDefault(player, Map.of()).getOrDefault(skill, 0L);
    }
}
