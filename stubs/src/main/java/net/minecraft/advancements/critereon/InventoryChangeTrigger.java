// Stand-in for Minecraft 1.21.1's InventoryChangeTrigger: only what the mod calls. Each item predicate ("items": ids or #tags) must match a stack held.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class InventoryChangeTrigger implements CriterionTrigger<JsonObject> {
    public void trigger(ServerPlayer player, Inventory inventory, ItemStack stack) {
        for (AdvancementHolder holder : player.getServer().getAdvancements().getAllAdvancements()) {
            for (Map.Entry<String, JsonObject> criterion : holder.value().criteria().entrySet()) {
                JsonObject json = criterion.getValue();
                if (!ResourceLocation.parse(json.get("trigger").getAsString()).equals(ResourceLocation.withDefaultNamespace("inventory_changed"))) continue;
                JsonObject conditions = json.has("conditions") ? json.getAsJsonObject("conditions") : new JsonObject();
                List<JsonElement> predicates = conditions.has("items") ? conditions.getAsJsonArray("items").asList() : List.of();
                // This stub checks only the ids and tags in each item predicate, against any slot.
                // Minecraft also tests the slot counts, stack counts, components and player
                // conditions. With a single predicate, Minecraft tests only the changed stack.
                if (predicates.stream().allMatch(p -> IntStream.range(0, inventory.getContainerSize()).anyMatch(i -> matches(p.getAsJsonObject(), inventory.getItem(i))))) {
                    player.getAdvancements().award(holder, criterion.getKey());
                }
            }
        }
    }

    private static boolean matches(JsonObject predicate, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (!predicate.has("items")) return true;
        JsonElement items = predicate.get("items");
        return (items.isJsonArray() ? items.getAsJsonArray().asList() : List.of(items)).stream().map(JsonElement::getAsString).anyMatch(id -> id.startsWith("#")
                ? stack.is(TagKey.create(Registries.ITEM, ResourceLocation.parse(id.substring(1))))
                : ResourceLocation.parse(id).equals(BuiltInRegistries.ITEM.getKey(stack.getItem())));
    }
}
