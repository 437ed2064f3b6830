// Stand-in for Minecraft 1.21.1's AbstractContainerMenu: only what the mod calls. Clicks: PICKUP, QUICK_MOVE, THROW.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private final List<ContainerData> data = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0), true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { this.data.add(data); }

    /**
     * An id past the last data slot is silently ignored here, where the game's list lookup throws.
     */
    public void setData(int id, int value) {
        for (ContainerData d : data) {
            if (id < d.getCount()) {
                d.set(id, value);
                return;
            }
            id -= d.getCount();
        }
    }
    public Slot getSlot(int slotId) { return slots.get(slotId); }
    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    /**
     * Only PICKUP, QUICK_MOVE and THROW do anything in this stub; SWAP, CLONE, QUICK_CRAFT and
     * PICKUP_ALL return at once, while the game handles hotbar swaps, creative cloning, drag
     * splitting and double-click collecting.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        boolean primary = button == 0;
        if (clickType == ClickType.THROW) {
            if (carried.isEmpty() && slotId >= 0) {
                Slot slot = slots.get(slotId);
                player.drop(slot.safeTake(primary ? 1 : slot.getItem().getCount(), Integer.MAX_VALUE, player), true);
            }
        } else if ((clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE) || (button != 0 && button != 1)) {
            return;
        } else if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) player.drop(primary ? carried : carried.split(1), true);
            if (primary) carried = ItemStack.EMPTY;
        } else if (slotId < 0) {
            return;
        } else if (clickType == ClickType.QUICK_MOVE) {
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
        } else {
            pickup(slots.get(slotId), primary, player);
        }
    }

    /**
     * There are no item-on-item click overrides here, so stacks such as bundles never get their
     * own click behaviour, unlike the game.
     */
    private void pickup(Slot slot, boolean primary, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) carried = slot.safeInsert(carried, primary ? carried.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int count = primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                slot.tryRemove(count, Integer.MAX_VALUE, player).ifPresent(taken -> {
                    carried = taken;
                    slot.onTake(player, taken);
                });
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, primary ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.setByPlayer(carried);
                    carried = inSlot;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(taken -> {
                    carried.grow(taken.getCount());
                    slot.onTake(player, taken);
                });
            }
        }
        slot.setChanged();
    }

    public void removed(Player player) {
        if (player instanceof ServerPlayer && !carried.isEmpty()) {
            // Any removal drops the carried stack in this stub; the game also drops it for a
            // disconnected player but puts it back into the inventory when the removal is a
            // dimension change.
            if (player.isRemoved()) player.drop(carried, false);
            else player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int step = reverseDirection ? -1 : 1;
        int i = reverseDirection ? endIndex - 1 : startIndex;
        for (; stack.isStackable() && !stack.isEmpty() && i >= startIndex && i < endIndex; i += step) {
            Slot slot = slots.get(i);
            ItemStack target = slot.getItem();
            int max = target.isEmpty() || !ItemStack.isSameItemSameComponents(stack, target) ? 0 : slot.getMaxStackSize(target);
            if (target.getCount() < max) {
                int total = target.getCount() + stack.getCount();
                stack.setCount(Math.max(0, total - max));
                target.setCount(Math.min(total, max));
                slot.setChanged();
                moved = true;
            }
        }
        for (i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && i >= startIndex && i < endIndex; i += step) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
