/*
 * Container menu for the tailoring bench. It lays out 36 player-inventory slots, then 12 material
 * slots, a needle slot, a scissors slot and an output slot that nothing can be placed into; all
 * but the player slots are backed by the bench block entity's item handler. Shift-click sends
 * needles and scissors to their own tool slots and everything else to the materials. Screens also
 * ask it which sewing-pattern recipes the player knows, whether the materials match a recipe, and
 * the player's mastery and craft counts. On the client these answers come from the client pattern
 * cache; on the server they come from the player's pattern data.
 */
package com.callatro.seamsandstitches.client.menus.tailoringbench;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.client.ClientPatternCache;
import com.callatro.seamsandstitches.client.menus.AbstractModContainerMenu;
import com.callatro.seamsandstitches.sewing.PlayerPatternData;
import com.callatro.seamsandstitches.sewing.SewingPattern;
import com.callatro.seamsandstitches.sewing.SewingPatternInput;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class TailoringBenchMenu extends AbstractModContainerMenu {

    /**
     * The player's level decides whether the pattern queries use the client cache or the server
     * data.
     */
    private final Player player;
    /**
     * Handler slots 0–11 hold materials, 12 the needle and 13 the scissors.
     */
    private final ItemStackHandler itemHandler;
    private final BlockPos blockPos;

    /** Player inventory slots: 0–35 */
    private static final int SLOT_PLAYER_START = 0;
    /**
     * The ends are exclusive; these are menu slot indices passed to moveItemStackTo, not handler
     * indices.
     */
    private static final int SLOT_PLAYER_END = 36;

    /** Material slots: 36–47 (corresponds to itemHandler slots 0–11) */
    private static final int SLOT_MATERIAL_START = 36;
    private static final int SLOT_MATERIAL_END = 48;

    /** Needle slot: 48 (itemHandler slot 12), Scissors: 49, Output: 50 */
    private static final int SLOT_NEEDLE = 48;
    /**
     * Each tool range is one slot wide: the needle uses [48,49) and the scissors [49,50).
     */
    private static final int SLOT_SCISSORS = 49;
    private static final int SLOT_OUTPUT = 50;

    /** Client-side constructor. */
    public TailoringBenchMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        // The bench position is the only value this constructor reads from the extra data.
        this(containerId, inventory, extraData.readBlockPos());
    }

    private TailoringBenchMenu(int containerId, Inventory inventory, BlockPos pos) {
        // Wraps the player's current level and the position, so the handler lookup and validity
        // checks also run on the client.
        this(containerId, inventory,
                ContainerLevelAccess.create(inventory.player.level(), pos),
                pos);
    }

    /** Server-side constructor. */
    public TailoringBenchMenu(int containerId, Inventory inventory,
                              ContainerLevelAccess containerLevelAccess, BlockPos blockPos) {
        super(Registration.TAILORING_BENCH_MENU.get(), containerId, containerLevelAccess);
        this.player = inventory.player;
        this.blockPos = blockPos;
        // evaluate runs only when the access carries a level. A missing block entity and an empty
        // access both give a new handler with TOTAL_SLOTS slots, so the slots below never wrap
        // null.
        this.itemHandler = containerLevelAccess.evaluate((level, pos) -> {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof TailoringBenchBlockEntity tailoringBench) {
                return tailoringBench.getItemHandler();
            }
            return new ItemStackHandler(TailoringBenchBlockEntity.TOTAL_SLOTS);
        }).orElse(new ItemStackHandler(TailoringBenchBlockEntity.TOTAL_SLOTS));

        // Main inventory: player inventory indices 9–35, in 3 rows of 9, become menu slots 0–26.
        addSlotGrid(inventory, 9, 27, 8, 139, 18, 18, 3);
        // Hotbar: inventory indices 0–8 in one row become menu slots 27–35, which completes the
        // 0–35 range that SLOT_PLAYER_END assumes.
        addSlotGrid(inventory, 0, 9, 8, 197, 18, 0, 1);

        // 12 material slots at indices 0–11
        for (int i = 0; i < TailoringBenchBlockEntity.MATERIAL_SLOTS; i++) {
            // These slots are added right after the 36 player slots, so handler slot i becomes
            // menu slot 36+i. The grid is 3 wide; for example, i=5 is column 2, row 1, at x=44,
            // y=43.
            this.addSlot(new SlotItemHandler(itemHandler, i,
                    8 + (i % 3) * 18, 25 + (i / 3) * 18));
        }

        // Tool slots at indices 12–13
        this.addSlot(new SlotItemHandler(itemHandler, 12, 8, 99) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                // moveItemStackTo checks mayPlace, so shift-click also obeys this filter.
                return stack.is(Registration.NEEDLE.get());
            }
        });
        this.addSlot(new SlotItemHandler(itemHandler, 13, 26, 99) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return stack.is(Registration.SCISSORS.get());
            }
        });

        // Output slot at index 14
        this.addSlot(new SlotItemHandler(itemHandler, TailoringBenchBlockEntity.OUTPUT_SLOT, 112, 96) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                // Crafted results can only be taken out, never put in.
                return false; // output only
            }
        });
    }

    @Override
    public @NotNull ItemStack quickMoveStack(@NotNull Player player, int sourceIndex) {
        Slot source = this.slots.get(sourceIndex);
        if (!source.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = source.getItem();
        ItemStack copy = stack.copy();

        // Menu indices below 36 are the player's own slots; every other index belongs to the
        // bench.
        if (sourceIndex < SLOT_PLAYER_END) {
            // Player to container: tools before materials so Shift+Click places them correctly
            if (stack.is(Registration.NEEDLE.get())) {
                // If the needle slot cannot take the stack, nothing moves; the needle does not
                // fall through to the material slots.
                if (!moveItemStackTo(stack, SLOT_NEEDLE, SLOT_SCISSORS, false)) return ItemStack.EMPTY;
            } else if (stack.is(Registration.SCISSORS.get())) {
                if (!moveItemStackTo(stack, SLOT_SCISSORS, SLOT_OUTPUT, false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(stack, SLOT_MATERIAL_START, SLOT_MATERIAL_END, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Container to player inventory
            if (!moveItemStackTo(stack, SLOT_PLAYER_START, SLOT_PLAYER_END, false))
                return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks the stack in place, so an emptied source is cleared and a partly
        // moved one is only marked changed.
        if (stack.isEmpty()) source.set(ItemStack.EMPTY);
        else source.setChanged();
        source.onTake(player, stack);
        // Returns the stack as it was before the move; an empty return means nothing moved.
        return copy;
    }

    /**
     * Returns the sewing pattern recipes available to the player.
     */
    public List<RecipeHolder<SewingPattern>> getPatternRecipes() {
        // Keeps every sewing-pattern recipe that needs no pattern, plus those whose id the player
        // knows, in a new list built on each call.
        return player.level().getRecipeManager()
                .getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get()).stream()
                .filter(h -> {
                    // Always show recipes that need no pattern
                    if (h.value().requiredPattern().isEmpty()) return true;
                    // On client use cache; on server check live PlayerPatternData
                    if (player.level().isClientSide()) {
                        return ClientPatternCache.isKnown(h.id());
                    } else {
                        // Server side: reads the player's PATTERN_DATA attachment.
                        return player.getData(Registration.PATTERN_DATA.get()).isKnown(h.id());
                    }
                })
                .collect(Collectors.toList());
    }

    /**
     * Checks if the current material slots match the given recipe.
     */
    public boolean materialsMatchRecipe(RecipeHolder<SewingPattern> holder) {
        // Builds a snapshot of the 12 material slots in slot order, with empty stacks included.
        SewingPatternInput input = buildInput();
        return holder.value().matchesShapeless(input);
    }

    /**
     * Returns true when the player has mastered this recipe.
     */
    public boolean isMastered(ResourceLocation recipeId) {
        // Uses the same client and server split as getPatternRecipes.
        if (player.level().isClientSide()) {
            return ClientPatternCache.isMastered(recipeId);
        }
        return player.getData(Registration.PATTERN_DATA.get()).isMastered(recipeId);
    }

    /**
     * Returns the current craft count for this recipe (for display).
     */
    public int getCraftCount(ResourceLocation recipeId) {
        if (player.level().isClientSide()) {
            return ClientPatternCache.getCraftCount(recipeId);
        }
        return player.getData(Registration.PATTERN_DATA.get()).getCraftCount(recipeId);
    }

    public ItemStackHandler getItemHandler() { return itemHandler; }
    public ContainerLevelAccess getContainerLevelAccess() { return containerLevelAccess; }
    public BlockPos getBlockPos() { return blockPos; }

    public boolean hasNeedle() {
        // Handler slot 12 is the needle slot (menu slot 48).
        return !itemHandler.getStackInSlot(12).isEmpty();
    }

    public boolean hasScissors() {
        // Handler slot 13 is the scissors slot (menu slot 49).
        return !itemHandler.getStackInSlot(13).isEmpty();
    }

    /** Both base tools are present. */
    public boolean hasTools() {
        return hasNeedle() && hasScissors();
    }

    private SewingPatternInput buildInput() {
        List<ItemStack> materials = new ArrayList<>();
        // Reads handler slots 0 to MATERIAL_SLOTS-1 directly rather than through the menu slots.
        for (int i = 0; i < TailoringBenchBlockEntity.MATERIAL_SLOTS; i++) {
            materials.add(itemHandler.getStackInSlot(i));
        }
        return new SewingPatternInput(materials);
    }
}
