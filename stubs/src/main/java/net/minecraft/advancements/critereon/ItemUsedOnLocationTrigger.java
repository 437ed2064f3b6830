// Stand-in for Minecraft 1.21.1's ItemUsedOnLocationTrigger: only what the mod calls. Calls are recorded, not matched.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ItemUsedOnLocationTrigger implements CriterionTrigger<JsonObject> {
    public final List<Call> calls = new ArrayList<>();

    public void trigger(ServerPlayer player, BlockPos pos, ItemStack stack) { calls.add(new Call(player, pos, stack.copy())); }

    public record Call(ServerPlayer player, BlockPos pos, ItemStack stack) {
    }
}
