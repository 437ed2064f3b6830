// Stand-in for EMI 1.1's EmiStack: item stacks only, as the mod uses them.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public abstract class EmiStack implements EmiIngredient {
    public static final EmiStack EMPTY = of(ItemStack.EMPTY);
    private final ItemStack stack;
    private long amount;

    protected EmiStack(ItemStack stack) {
        this.stack = stack.copy();
        this.amount = stack.getCount();
    }

    /**
     * An empty stack gives a fresh object here, not EMI's shared EMPTY, so test isEmpty.
     */
    public static EmiStack of(ItemStack stack) {
        return new EmiStack(stack) {
        };
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public ItemStack getItemStack() {
        return stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount((int) amount);
    }

    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    public long getAmount() {
        return amount;
    }

    public EmiStack setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public boolean isEmpty() {
        return stack.isEmpty() || amount <= 0;
    }
}
