/*
 * Backs the tanning rack's container screen by binding a player's inventory and the rack's item
 * storage into one menu and exposing per-slot tanning progress. The client constructor reads the
 * block position from the opening packet and builds a default access and an 8-value data store.
 * The full constructor can instead be given the real level access and progress data. In either
 * case it takes the item handler from the block entity at that position, registers the synced
 * data, and lays out the slots the screen draws frames around.
 */
package com.callatro.seamsandstitches.client.menus.tanningrack;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlockEntity;
import com.callatro.seamsandstitches.client.menus.AbstractModContainerMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class TanningRackMenu extends AbstractModContainerMenu {
    public static final int RACK_SLOTS_X0 = 52;
    public static final int RACK_SLOTS_Y  = 20;
    public static final int LYE_SLOT_X = 8;
    public static final int LYE_SLOT_Y = 60;

    private final ItemStackHandler itemHandler;
    private final ContainerData data;
    private final BlockPos blockPos;

    /**
     * Client-side entry point, which expects the opening packet's extra data to start with the
     * block position.
     */
    public TanningRackMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        this(containerId, inventory, extraData.readBlockPos());
    }

    private TanningRackMenu(int containerId, Inventory inventory, BlockPos pos) {
        this(containerId, inventory,
                ContainerLevelAccess.create(inventory.player.level(), pos),
                pos,
                new SimpleContainerData(8));
    }

    /**
     * Shared constructor: the access, position and data passed in decide whether slots and
     * progress reflect a live block entity or a local placeholder.
     */
    public TanningRackMenu(int containerId, Inventory inventory,
                           ContainerLevelAccess containerLevelAccess,
                           BlockPos blockPos, ContainerData data) {
        super(Registration.TANNING_RACK_MENU.get(), containerId, containerLevelAccess);

        this.blockPos = blockPos;
        this.data = data;

        // If the access has no level, or the block there is not a tanning rack, a fresh 5-slot
        // handler stands in, so the four rack slots and the lye slot below still have storage to
        // index.
        this.itemHandler = containerLevelAccess.evaluate((level, pos) -> {
            var be = level.getBlockEntity(pos);
            if (be instanceof TanningRackBlockEntity rack) {
                return rack.getItemHandler();
            }
            return new ItemStackHandler(5);
        }).orElse(new ItemStackHandler(5));

        // Registers every value in data for syncing, which is what lets getProgress on the client
        // see values written on the other side.
        addDataSlots(data);

        // Player inventory slots are added before the rack slots, so the rack's menu slot indices
        // come after all of them.
        addSlotGrid(inventory, 9, 27, 8, 92, 18, 18, 3);
        addSlotGrid(inventory, 0,  9, 8, 150, 18, 0, 1);

        // Rack slots 0 to 3 sit in one row 18 pixels apart, at x 52, 70, 88 and 106; handler slot
        // 4 is the lye slot.
        for (int i = 0; i < 4; i++) {
            addSlot(new SlotItemHandler(itemHandler, i, RACK_SLOTS_X0 + i * 18, RACK_SLOTS_Y));
        }
        addSlot(new SlotItemHandler(itemHandler, 4, LYE_SLOT_X, LYE_SLOT_Y));
    }

    @Override
    public boolean stillValid(@NotNull Player player) {
        // Defers to the vanilla range and block check, using the tanning rack block registered for
        // this mod.
        return AbstractContainerMenu.stillValid(containerLevelAccess, player, Registration.TANNING_RACK_BLOCK.get());
    }

    public ItemStackHandler getItemHandler() { return itemHandler; }

    public BlockPos getBlockPos() { return blockPos; }

    // data holds a (progress, max) pair per rack slot
    public float getProgress(int slot) {
        // For slot 2, the progress is read from index 4 and the max from index 5, so 30 of 120
        // gives 0.25. A max of zero or less yields 0, and values past the max are clamped to 1.
        int max = data.get(slot * 2 + 1);
        if (max <= 0) return 0f;
        return Math.min(1f, data.get(slot * 2) / (float) max);
    }
}
