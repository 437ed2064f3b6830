// Stand-in for Minecraft 1.21.1's Inventory: only what the mod calls. Slots 0-35 items, 36-39 armor, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items;
    public final NonNullList<ItemStack> armor;
    public final NonNullList<ItemStack> offhand;
    private final List<NonNullList<ItemStack>> compartments;
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this(player, NonNullList.withSize(36, ItemStack.EMPTY), NonNullList.withSize(4, ItemStack.EMPTY), NonNullList.withSize(1, ItemStack.EMPTY));
    }

    public Inventory(Player player, Inventory shareContentsWith) {
        this(player, shareContentsWith.items, shareContentsWith.armor, shareContentsWith.offhand);
    }

    private Inventory(Player player, NonNullList<ItemStack> items, NonNullList<ItemStack> armor, NonNullList<ItemStack> offhand) {
        this.player = player;
        this.items = items;
        this.armor = armor;
        this.offhand = offhand;
        this.compartments = List.of(items, armor, offhand);
    }

    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.EMPTY; }
    public boolean add(ItemStack stack) { return add(-1, stack); }
    @Override
    public int getContainerSize() { return 41; }
    /**
     * Does nothing here; the game counts changes in a field.
     */
    @Override
    public void setChanged() {}
    /**
     * Ignores the player argument; the game also requires that player to be within reach of the
     * owner.
     */
    @Override
    public boolean stillValid(Player player) { return !this.player.isRemoved(); }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public int getSlotWithRemainingSpace(ItemStack stack) {
        for (int i = -2; i < items.size(); i++) {
            int slot = i == -2 ? selected : i == -1 ? 40 : i;
            ItemStack held = getItem(slot);
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack) && held.isStackable() && held.getCount() < getMaxStackSize(held)) return slot;
        }
        return -1;
    }

    /**
     * Damaged stacks merge like any other here, while the game puts them only into a free slot;
     * new stacks also get no pickup animation.
     */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        int start = stack.getCount();
        int before;
        do {
            before = stack.getCount();
            int target = slot != -1 ? slot : getSlotWithRemainingSpace(stack) != -1 ? getSlotWithRemainingSpace(stack) : getFreeSlot();
            ItemStack current = target == -1 ? ItemStack.EMPTY : getItem(target);
            int moved = target == -1 ? 0 : Math.min(before, current.isEmpty() ? getMaxStackSize(stack) : getMaxStackSize(current) - current.getCount());
            if (moved <= 0) break;
            if (current.isEmpty()) setItem(target, stack.copyWithCount(moved));
            else current.grow(moved);
            stack.shrink(moved);
        } while (!stack.isEmpty());
        if (stack.getCount() == start && player.hasInfiniteMaterials()) stack.setCount(0);
        // Any drop below the starting count returns true; the game compares with the count before
        // the last pass, so a partial add can return false there.
        return stack.getCount() < start;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack) != -1 ? getSlotWithRemainingSpace(stack) : getFreeSlot();
            if (slot == -1) {
                player.drop(stack, false);
                return;
            }
            add(slot, stack.split(stack.getMaxStackSize() - getItem(slot).getCount()));
        }
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int index) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index >= 0 && index < list.size()) return list.get(index);
            index -= list.size();
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (index >= 0 && index < list.size()) list.set(index, stack);
            index -= list.size();
        }
    }

    @Override
    public ItemStack removeItem(int index, int count) {
        return count > 0 && !getItem(index).isEmpty() ? getItem(index).split(count) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        ItemStack stack = getItem(index);
        setItem(index, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            CompoundTag tag = (CompoundTag) getItem(i).save(player.registryAccess());
            tag.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i + 64 : 150));
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        clearContent();
        for (int i = 0; i < list.size(); i++) {
            int slot = list.getCompound(i).getByte("Slot") & 255;
            setItem(slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 64 : slot == 150 ? 40 : -1, ItemStack.parse(player.registryAccess(), list.getCompound(i)).orElse(ItemStack.EMPTY));
        }
    }
}
