// Stand-in for EMI 1.1's ListEmiIngredient: several alternatives shown in one slot.
package dev.emi.emi.api.stack;

import java.util.List;

public class ListEmiIngredient implements EmiIngredient {
    private final List<? extends EmiIngredient> ingredients;
    private long amount;

    public ListEmiIngredient(List<? extends EmiIngredient> ingredients, long amount) {
        this.ingredients = List.copyOf(ingredients);
        this.amount = amount;
    }

    public List<EmiStack> getEmiStacks() {
        return ingredients.stream().flatMap(i -> i.getEmiStacks().stream()).toList();
    }

    public long getAmount() {
        return amount;
    }

    public EmiIngredient setAmount(long amount) {
        this.amount = amount;
        return this;
    }
}
