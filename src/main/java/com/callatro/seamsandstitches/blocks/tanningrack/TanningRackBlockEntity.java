/*
 * Holds at most one hide on a tanning rack and turns it into the recipe's result after a timed
 * wait, driven by the static serverTick hook. A hide is placed from a stack, can then be scraped
 * once with flint or a knife and treated once with lye, and is converted when progress reaches
 * maxProgress. Every change is persisted through saveAdditional and pushed to clients by
 * syncToClient, which sends the full saved tag through getUpdateTag. The scraped and lyeApplied
 * flags only matter while the hide still matches a tanning recipe, and placing, taking, finishing
 * or emptying the rack resets them.
 */
package com.callatro.seamsandstitches.blocks.tanningrack;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.callatro.seamsandstitches.recipe.TanningRecipe;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;

public class TanningRackBlockEntity extends BlockEntity 
{
    /**
     * Only exposed through getScrapeAnimDurationTicks; nothing in this class times itself by it.
     */
    private static final int SCRAPE_ANIM_DURATION_TICKS = 10;
    private static final int PROGRESS_SYNC_INTERVAL_TICKS = 5;
    /**
     * Either empty or a single item, since placeHide copies with count 1.
     */
    private ItemStack hide = ItemStack.EMPTY;
    /**
     * Whole progress units; progressCarry keeps the fraction left over from each tick's step so
     * fractional rates are not lost.
     */
    private int progress;
    private int maxProgress;
    private double progressCarry;
    private boolean scraped;
    private boolean lyeApplied;

    public TanningRackBlockEntity(BlockPos pos, BlockState state) 
    {
        super(Registration.TANNING_RACK_BLOCK_ENTITY.get(), pos, state);
    }

    public ItemStack getHide() 
    {
        return hide;
    }

    public boolean isEmpty() 
    {
        return hide.isEmpty();
    }

    public boolean isUntannedHide() 
    {
        return !hide.isEmpty() && findRecipe(hide).isPresent();
    }

    public boolean isScraped() 
    {
        return scraped;
    }

    /**
     * Clamped so a stale or overshooting progress never reads above 1; for example 150 of 300
     * gives 0.5, and a rack with maxProgress 0 reads 0.
     */
    public float getProgressFraction() 
    {
        return maxProgress <= 0 ? 0.0f : Mth.clamp((float) progress / maxProgress, 0.0f, 1.0f);
    }

    public boolean canPlaceHide(ItemStack stack) 
    {
        return hide.isEmpty() && findRecipe(stack).isPresent();
    }

    /**
     * Takes exactly one item from the player's stack and starts the timer; returns false without
     * touching the stack if the level is unset, the rack is occupied or the stack matches no
     * recipe.
     */
    public boolean placeHide(ItemStack stack) 
    {
        if (level == null || !canPlaceHide(stack)) 
        {
            return false;
        }

        // Looked up again here because canPlaceHide only reports a boolean and the recipe's
        // cooking time is needed below.
        Optional<RecipeHolder<TanningRecipe>> recipe = findRecipe(stack);
        if (recipe.isEmpty()) 
        {
            return false;
        }

        hide = stack.copyWithCount(1);
        stack.shrink(1);

        int baseTime = recipe.get().value().cookingTime();
        // The air multiplier lengthens the target, while applied lye advances progress by that
        // same multiplier per tick. With time 200 and multiplier 1.5, maxProgress is 300: 300
        // ticks without lye, about 200 with it. If the product rounds to 0, the first tick
        // finishes the hide.
        maxProgress = (int) Math.round(baseTime * SeamsAndStitchesConfig.getAirTanningTimeMultiplier());
        progress = 0;
        progressCarry = 0.0d;
        scraped = false;
        lyeApplied = false;
        setChanged();
        syncToClient();
        return true;
    }

    /**
     * Hands the held stack itself to the caller, not a copy, and clears all timing and treatment
     * state.
     */
    public ItemStack takeHide() 
    {
        if (hide.isEmpty()) 
        {
            return ItemStack.EMPTY;
        }

        ItemStack result = hide;
        hide = ItemStack.EMPTY;
        progress = 0;
        maxProgress = 0;
        progressCarry = 0.0d;
        scraped = false;
        lyeApplied = false;
        setChanged();
        syncToClient();
        return result;
    }

    public boolean canScrapeHide() 
    {
        return !scraped && isUntannedHide();
    }

    /**
     * The flint is spent only with the configured chance; at 0.25 roughly one scrape in four uses
     * one up.
     */
    public boolean tryScrapeHideWithFlint(ItemStack flint) 
    {
        if (!beginScrape()) 
        {
            return false;
        }

        if (level.random.nextDouble() < SeamsAndStitchesConfig.getFlintConsumeChance()) 
        {
            flint.shrink(1);
        }

        return true;
    }

    public boolean tryScrapeHideWithKnife(Player player, ItemStack knife, InteractionHand hand) 
    {
        if (!beginScrape()) 
        {
            return false;
        }

        // One point of durability is taken from the equipment slot matching the hand that used the
        // knife.
        knife.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        return true;
    }

    /**
     * Shared by both scrape tools so the checks, flag, save, sync and sound happen the same way; a
     * hide can be scraped only once.
     */
    private boolean beginScrape() 
    {
        if (level == null || !canScrapeHide()) 
        {
            return false;
        }

        scraped = true;
        setChanged();
        syncToClient();
        // A null player plays the sound for everyone nearby, including the one scraping.
        level.playSound(null, worldPosition, SoundEvents.AXE_SCRAPE, SoundSource.BLOCKS, 1.0f, 1.0f);
        return true;
    }

    public boolean canApplyLye() 
    {
        return !lyeApplied && isUntannedHide();
    }

    public static int getScrapeAnimDurationTicks() 
    {
        return SCRAPE_ANIM_DURATION_TICKS;
    }

    public boolean tryApplyLye(ItemStack lyeStack) 
    {
        if (level == null || !canApplyLye()) 
        {
            return false;
        }

        lyeApplied = true;
        // Lye is always consumed on success, unlike flint.
        lyeStack.shrink(1);
        setChanged();
        syncToClient();
        level.playSound(null, worldPosition, SoundEvents.SAND_PLACE, SoundSource.BLOCKS, 1.0f, 1.2f);
        return true;
    }

    private Optional<RecipeHolder<TanningRecipe>> findRecipe(ItemStack stack) 
    {
        // With no level there is no recipe manager, so an unattached entity treats every stack as
        // unmatched.
        if (level == null || stack.isEmpty()) 
        {
            return Optional.empty();
        }

        return level.getRecipeManager().getRecipeFor(Registration.TANNING_RECIPE_TYPE.get(), new SingleRecipeInput(stack), level);
    }

    /** The rack menu's five slots; slot 0 holds a copy of the hanging hide. */
    public ItemStackHandler getItemHandler() 
    {
        // Built fresh on each call from a copy, so edits made through the handler never reach the
        // held hide.
        ItemStackHandler handler = new ItemStackHandler(5);
        handler.setStackInSlot(0, hide.copy());
        return handler;
    }

    /**
     * Only spills the hide; the other state is cleared by the next tick, which resets everything
     * on an empty rack.
     */
    public void drops() 
    {
        if (!hide.isEmpty()) 
        {
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), hide);
            hide = ItemStack.EMPTY;
        }
    }

    private void serverTick() 
    {
        if (level == null) 
        {
            return;
        }

        // Clears leftovers such as those left by drops, calling setChanged only when something
        // actually differs.
        if (hide.isEmpty()) 
        {
            if (progress != 0 || maxProgress != 0 || scraped || lyeApplied) 
            {
                progress = 0;
                maxProgress = 0;
                progressCarry = 0.0d;
                scraped = false;
                lyeApplied = false;
                setChanged();
            }
            return;
        }

        // A stack matching no tanning recipe gets no progress and stays as is until taken.
        Optional<RecipeHolder<TanningRecipe>> recipe = findRecipe(hide);
        if (recipe.isEmpty()) 
        {
            return;
        }

        // Adds the per-tick rate and moves only its whole part into progress. At rate 1.5: tick
        // one carry 1.5, step 1, carry 0.5; tick two carry 2.0, step 2, carry 0.
        progressCarry += lyeApplied ? SeamsAndStitchesConfig.getAirTanningTimeMultiplier() : 1.0d;
        int step = (int) progressCarry;
        progressCarry -= step;
        progress += step;
        if (progress >= maxProgress) 
        {
            // The result must be resolved before scraped is cleared, because resolveResult reads
            // it.
            hide = resolveResult(recipe.get(), hide);
            progress = 0;
            maxProgress = 0;
            progressCarry = 0.0d;
            scraped = false;
            lyeApplied = false;
            level.playSound(null, worldPosition, SoundEvents.ARMOR_EQUIP_LEATHER.value(), SoundSource.BLOCKS, 0.6f, 1.0f);
            syncToClient();
        }
        else if (level.getGameTime() % PROGRESS_SYNC_INTERVAL_TICKS == 0) 
        {
            syncToClient();
        }
        setChanged();
    }

    private ItemStack resolveResult(RecipeHolder<TanningRecipe> recipe, ItemStack input) 
    {
        ItemStack result = recipe.value().assemble(new SingleRecipeInput(input), level.registryAccess());
        // With scraping enabled, an unscraped hide may rot instead; a scraped hide always yields
        // the recipe result, resized to the configured leather count.
        if (SeamsAndStitchesConfig.isHideScrapingEnabled() && !scraped && level.random.nextDouble() < SeamsAndStitchesConfig.getUnscrapedFailureChance()) 
        {
            return new ItemStack(Items.ROTTEN_FLESH, input.getCount());
        }

        return result.copyWithCount(SeamsAndStitchesConfig.getLeatherOutputCount(input));
    }

    /**
     * Static form for the block's ticker; it simply forwards to the instance method.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, TanningRackBlockEntity be) 
    {
        be.serverTick();
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) 
    {
        super.saveAdditional(tag, registries);
        // The hide key is left out when empty, and loadAdditional treats its absence as an empty
        // rack.
        if (!hide.isEmpty()) 
        {
            tag.put("hide", hide.save(registries));
        }
        tag.putInt("progress", progress);
        tag.putInt("max_progress", maxProgress);
        tag.putDouble("progress_carry", progressCarry);
        tag.putBoolean("scraped", scraped);
        tag.putBoolean("lye_applied", lyeApplied);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, @NotNull HolderLookup.Provider registries) 
    {
        super.loadAdditional(tag, registries);
        // A hide that fails to parse becomes empty rather than failing the load; missing numeric
        // and flag keys read as 0 and false.
        hide = tag.contains("hide") ? ItemStack.parse(registries, tag.get("hide")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        progress = tag.getInt("progress");
        maxProgress = tag.getInt("max_progress");
        progressCarry = tag.getDouble("progress_carry");
        scraped = tag.getBoolean("scraped");
        lyeApplied = tag.getBoolean("lye_applied");
    }

    @NotNull
    @Override
    public CompoundTag getUpdateTag(@NotNull HolderLookup.Provider registries)
    {
        // Sends the full saved state, so clients see the hide, progress and flags for rendering.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() 
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    private void syncToClient() 
    {
        // Server only: sendBlockUpdated makes the game send the packet from getUpdatePacket to
        // watching clients.
        if (level != null && !level.isClientSide) 
        {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }
}
