package com.callatro.seamsandstitches.blocks.tailoringbench;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.client.menus.tailoringbench.TailoringBenchMenu;
import com.callatro.seamsandstitches.sewing.SewingPattern;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class TailoringBenchBlockEntity extends BlockEntity implements MenuProvider
{
    public static final int MATERIAL_SLOTS = 12;
    public static final int TOOL_SLOTS     = 2;
    /**
     * Slot layout: 0-11 materials, 12-13 tools, 14 output. Material loops only scan 0 to
     * MATERIAL_SLOTS-1.
     */
    public static final int OUTPUT_SLOT    = MATERIAL_SLOTS + TOOL_SLOTS; // 14
    public static final int TOTAL_SLOTS    = OUTPUT_SLOT + 1;             // 15

    /** Non-null while a craft is pending; persisted so it survives world
     *  save/load. */
    private ResourceLocation pendingRecipeId = null;

    private final ItemStackHandler itemHandler = new ItemStackHandler(TOTAL_SLOTS)
    {
        @Override
        protected void onContentsChanged(int slot)
        {
            super.onContentsChanged(slot);
            // Marks the block entity dirty so any slot change is written on the next save.
            setChanged();
        }
    };

    public TailoringBenchBlockEntity(BlockPos pPos, BlockState pBlockState)
    {
        super(Registration.TAILORING_BENCH_BLOCK_ENTITY.get(), pPos, pBlockState);
    }

    public void drops()
    {
        // Slot contents are gathered into a plain container because Containers.dropContents works
        // on a Container.
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.setItem(i, itemHandler.getStackInSlot(i));
        }
        Containers.dropContents(this.level, this.worldPosition, inventory);
    }

    @Override
    public Component getDisplayName()
    {
        return Component.translatable("block.seamsandstitches.tailoring_bench");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player)
    {
        // The menu is bound to this bench's level and position.
        return new TailoringBenchMenu(containerId, playerInventory,
                ContainerLevelAccess.create(getLevel(), getBlockPos()),
                getBlockPos());
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.saveAdditional(tag, registries);
        tag.put("inventory", itemHandler.serializeNBT(registries));
        if (pendingRecipeId != null) {
            tag.putString("pendingRecipe", pendingRecipeId.toString());
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
    {
        super.loadAdditional(tag, registries);
        CompoundTag invTag = tag.getCompound("inventory");
        // Saved data with fewer slots would shrink the handler on load;
        // bump the stored size so the handler keeps all slots.
        if (invTag.contains("Size") && invTag.getInt("Size") < TOTAL_SLOTS) {
            // Copy first so the caller's tag is not altered when the size is raised.
            invTag = invTag.copy();
            invTag.putInt("Size", TOTAL_SLOTS);
        }
        itemHandler.deserializeNBT(registries, invTag);
        // An absent key means no pending craft. saveAdditional omits the key when the id is null.
        pendingRecipeId = tag.contains("pendingRecipe") ? ResourceLocation.parse(tag.getString("pendingRecipe")) : null;
    }

    // -----------------------------------------------------------------------
    // Material helpers
    // -----------------------------------------------------------------------

    /**
     * Consume one matching item per index from materials slots 0-11.
     * Returns true when every requested ingredient was found and removed.
     * All checks are done before any extraction so a partial match never
     * leaves the slots in an inconsistent state.
     */
    private boolean consumeByIndices(NonNullList<Ingredient> ingredients, Set<Integer> indices)
    {
        // An empty index set always succeeds and leaves every slot untouched.
        if (indices.isEmpty()) return true; // nothing to consume

        // Counts per slot the items not yet claimed in the check pass. Without it, a slot holding
        // 1 thread would satisfy two thread ingredients. The first claims it, and the second sees
        // 0 left, so it must find another slot or the whole consume fails.
        List<ItemStack> stacks = new ArrayList<>();
        List<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < MATERIAL_SLOTS; i++) {
            stacks.add(itemHandler.getStackInSlot(i));
            remaining.add(stacks.get(i).getCount());
        }
        int[] stackOf = new int[ingredients.size()];
        Arrays.fill(stackOf, -1);

        // Pass 1 - verify there are enough items before touching anything
        for (int ingIdx = 0; ingIdx < ingredients.size(); ingIdx++) {
            if (!indices.contains(ingIdx)) continue;
            boolean found = SewingPattern.claim(ingredients, ingIdx, stacks, remaining, stackOf, new boolean[MATERIAL_SLOTS]);
            if (!found) return false; // abort without modifying inventory
        }
        // The other ingredients claim too where they can, which moves these claims off the items
        // only the others accept, so those items stay.
        for (int ingIdx = 0; ingIdx < ingredients.size(); ingIdx++) {
            if (!indices.contains(ingIdx)) SewingPattern.claim(ingredients, ingIdx, stacks, remaining, stackOf, new boolean[MATERIAL_SLOTS]);
        }

        // Pass 2 - all ingredients confirmed available; now consume them from their claimed slots
        for (int ingIdx = 0; ingIdx < ingredients.size(); ingIdx++) {
            if (!indices.contains(ingIdx)) continue;
            itemHandler.extractItem(stackOf[ingIdx], 1, false);
        }
        return true;
    }

    /** Consume all ingredient slots. */
    public boolean consumeMaterials(NonNullList<Ingredient> ingredients)
    {
        Set<Integer> all = new HashSet<>();
        // Every ingredient index 0..size-1 is included, so all ingredients must be present.
        for (int i = 0; i < ingredients.size(); i++) all.add(i);
        return consumeByIndices(ingredients, all);
    }

    /**
     * Consume only the materials at the given deferred ingredient indices.
     */
    public boolean consumeDeferredMaterials(NonNullList<Ingredient> ingredients, Set<Integer> deferredIndices)
    {
        return consumeByIndices(ingredients, deferredIndices);
    }

    /**
     * Peek at copies of the ItemStacks held in slots for the given ingredient
     * indices without consuming anything.
     */
    public List<ItemStack> getDeferredIngredientStacks(NonNullList<Ingredient> ingredients, Set<Integer> deferredIndices)
    {
        List<ItemStack> result = new ArrayList<>();
        // Each slot is returned at most once, even if it holds several items. This differs from
        // the per-item reservation in consumeByIndices.
        boolean[] used = new boolean[MATERIAL_SLOTS];
        for (int ingIdx = 0; ingIdx < ingredients.size(); ingIdx++) {
            if (!deferredIndices.contains(ingIdx)) continue;
            Ingredient required = ingredients.get(ingIdx);
            for (int i = 0; i < MATERIAL_SLOTS; i++) {
                if (used[i]) continue;
                ItemStack stack = itemHandler.getStackInSlot(i);
                if (!stack.isEmpty() && required.test(stack)) {
                    // The stack is copied so callers can't alter slot contents through the
                    // returned list.
                    result.add(stack.copy());
                    used[i] = true;
                    break;
                }
            }
        }
        return result;
    }

    // -----------------------------------------------------------------------
    // Pending craft state
    // -----------------------------------------------------------------------

    /**
     * Marks the given recipe as the pending craft.
     */
    public void startCraft(ResourceLocation recipeId)
    {
        this.pendingRecipeId = recipeId;
        setChanged();
    }

    /** Consume only the non-deferred (eager) materials. */
    public void consumeEagerMaterials(NonNullList<Ingredient> ingredients, Set<Integer> deferredIndices)
    {
        Set<Integer> eager = new HashSet<>();
        for (int i = 0; i < ingredients.size(); i++) {
            // Eager indices are the complement of the deferred set. Deferred indices outside the
            // ingredient list have no effect.
            if (!deferredIndices.contains(i)) eager.add(i);
        }
        consumeByIndices(ingredients, eager);
    }

    public ResourceLocation getPendingRecipeId()
    {
        return pendingRecipeId;
    }

    /** Clears the pending craft. */
    public void clearPendingCraft()
    {
        this.pendingRecipeId = null;
        setChanged();
    }

    // -----------------------------------------------------------------------
    // Accessors
    // -----------------------------------------------------------------------

    public ItemStackHandler getItemHandler() { return itemHandler; }

    public ItemStack getOutput() { return itemHandler.getStackInSlot(OUTPUT_SLOT); }
    public void setOutput(ItemStack stack) { itemHandler.setStackInSlot(OUTPUT_SLOT, stack); }

    public boolean canAcceptOutput(ItemStack stack)
    {
        ItemStack existing = getOutput();
        // An empty output slot accepts any stack.
        if (existing.isEmpty()) return true;
        // Merging needs the same item and components, and a total within the stack limit. For
        // example, 60 held plus 5 incoming is 65, which exceeds 64, so it is rejected.
        return ItemStack.isSameItemSameComponents(existing, stack)
                && existing.getCount() + stack.getCount() <= existing.getMaxStackSize();
    }

    /**
     * Does not check fit or the stack limit. Callers are expected to test canAcceptOutput first.
     */
    public void insertOutput(ItemStack stack)
    {
        ItemStack existing = getOutput();
        if (existing.isEmpty()) setOutput(stack);
        else setOutput(existing.copyWithCount(existing.getCount() + stack.getCount()));
    }
}
