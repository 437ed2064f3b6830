package com.callatro.seamsandstitches.client.menus;

import com.callatro.seamsandstitches.Registration;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractModContainerMenu extends AbstractContainerMenu {

    protected final ContainerLevelAccess containerLevelAccess;

    protected AbstractModContainerMenu(MenuType<?> menuType, int containerId, ContainerLevelAccess containerLevelAccess) {
        super(menuType, containerId);
        this.containerLevelAccess = containerLevelAccess;
    }

    /**
     * Builds `rows` rows of slotCount/rows columns, e.g. 27 slots in 3 rows gives 9 per row at
     * inventory indices startIndex to startIndex+26. Any remainder of the division is never added.
     */
    protected void addSlotGrid(Inventory inventory, int startIndex, int slotCount, int startX, int startY, int xSpacing, int ySpacing, int rows) {
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < slotCount / rows; col++) {
                this.addSlot(new Slot(inventory, startIndex + col + row * (slotCount / rows), startX + col * xSpacing, startY + row * ySpacing));
            }
        }
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int sourceIndex) {
        // This method is meant for a generic implementation and specific menus may override it.
        // By default, we assume that the player inventory slots are added first, followed by the custom slots.
        Slot sourceSlot = this.slots.get(sourceIndex);
        if (!sourceSlot.hasItem()) return ItemStack.EMPTY;

        ItemStack sourceStack = sourceSlot.getItem();
        ItemStack copyOfSourceStack = sourceStack.copy();
        int COMBINED_INVENTORY_SIZE = this.slots.size();
        // Assumes the 36 player inventory slots were added first, as menu indices 0–35.
        final int INVENTORY_SIZE = 36;

        if (sourceIndex >= INVENTORY_SIZE) {
            // Attempt to move items from block entity inventory to player inventory.
            boolean movedToInventory = moveItemStackTo(sourceStack, 0, INVENTORY_SIZE, false);
            if (!movedToInventory) {
                return ItemStack.EMPTY; // If the item cannot be moved, do not change the slot.
            }
        } else {
            // Try to move items from player inventory to block entity inventory.
            boolean movedToCustomSlot = moveItemStackTo(sourceStack, INVENTORY_SIZE, COMBINED_INVENTORY_SIZE, false);
            if (!movedToCustomSlot) {
                return ItemStack.EMPTY; // If the item cannot be moved, do not change the slot.
            }
        }

        // Update the source slot based on the remaining stack items.
        if (sourceStack.getCount() == 0) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        sourceSlot.onTake(player, sourceStack); // Notify the slot that items were taken.
        // A non-empty copy tells the caller that something moved; returning EMPTY stops the
        // shift-click.
        return copyOfSourceStack;
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Validity is always checked against the tailoring bench block, so a menu for another
        // block has to override this.
        return stillValid(this.containerLevelAccess, player, Registration.TAILORING_BENCH_BLOCK.get());
    }
}
