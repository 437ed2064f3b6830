// Stand-in for JEI 19's IIngredientAcceptor: only what the mod calls.
package mezz.jei.api.gui.builder;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    T addItemStacks(List<ItemStack> itemStacks);

    T addItemStack(ItemStack itemStack);
}
