// Stand-in for Project MMO's APIUtils: only what the mod calls.
package harmonised.pmmo.api;

import harmonised.pmmo.api.enums.EventType;
import harmonised.pmmo.core.Core;
import java.util.Map;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;
import org.jetbrains.annotations.Nullable;

public class APIUtils {
    public static Map<String, Long> getXpAwardMap(ItemStack item, EventType type, LogicalSide side, @Nullable Player player) {
        return Core.get(side).getXpAwardMap(item, type);
    }
}
