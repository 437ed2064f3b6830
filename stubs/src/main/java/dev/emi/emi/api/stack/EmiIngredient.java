// Stand-in for EMI 1.1's EmiIngredient: only what the mod calls.
package dev.emi.emi.api.stack;

import dev.emi.emi.api.render.EmiRenderable;
import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.crafting.Ingredient;

public interface EmiIngredient extends EmiRenderable {
    List<EmiStack> getEmiStacks();

    long getAmount();

    EmiIngredient setAmount(long amount);

    static EmiIngredient of(Ingredient ingredient) {
        return of(ingredient, 1);
    }

    static EmiIngredient of(Ingredient ingredient, long amount) {
        List<EmiStack> stacks = Arrays.stream(ingredient.getItems()).map(s -> EmiStack.of(s).setAmount(amount)).toList();
        return stacks.size() > 1 ? new ListEmiIngredient(stacks, amount) : of(stacks);
    }

    static EmiIngredient of(List<? extends EmiIngredient> list) {
        return list.isEmpty() ? EmiStack.EMPTY : list.size() == 1 ? list.get(0) : new ListEmiIngredient(list, 1);
    }
}
