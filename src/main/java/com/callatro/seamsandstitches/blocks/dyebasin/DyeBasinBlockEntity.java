/*
 * Dyes one held item with a stored dye colour through three timed dunks. startDunk records the
 * current game time, and the server ticker's tick finishes each dunk after 20 ticks, counting it
 * and playing a splash. After the third dunk, the first dye bath recipe that gives a result for
 * the item and colour is used. The result, or the undyed item, is popped out of the basin's facing
 * side, and the basin resets. Each change marks the entity dirty and sends its full saved NBT to
 * clients, which drive the dunk animation from that state.
 */
package com.callatro.seamsandstitches.blocks.dyebasin;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.recipe.DyeBathInput;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DyeBasinBlockEntity extends BlockEntity {

    /**
     * At the normal 20 ticks per second, one dunk lasts one second, and three dunks last three.
     */
    public static final int DUNK_DURATION_TICKS = 20;
    public static final int TOTAL_DUNKS         = 3;

    @Nullable
    private DyeColor dyeColor;
    private ItemStack heldItem  = ItemStack.EMPTY;
    private int dunkCount       = 0;

    // Tick-phase animation: gameTime tick at which dunk started, -1 = idle
    private long dunkStartTick  = -1;

    public DyeBasinBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.DYE_BASIN_BLOCK_ENTITY.get(), pos, state);
    }

    @Nullable public DyeColor getDyeColor()      { return dyeColor; }
    public ItemStack          getHeldItem()      { return heldItem; }
    public int                getDunkCount()     { return dunkCount; }
    public boolean            isDunking()        { return dunkStartTick >= 0; }

    /** Dunk animation height: rises from 0.0 to 1.0 and back to 0.0 over one dunk */
    public float getDunkProgress(float partialTick) {
        if (level == null || !isDunking()) return 0f;
        // For example, with a dunk started at tick 100, game time 110 and partialTick 0.5, elapsed
        // is 10.5 and t is 0.525, giving about 0.996. The clamp holds the height at 0 if the
        // client renders past tick 20 before the server ends the dunk.
        float elapsed = (level.getGameTime() - dunkStartTick) + partialTick;
        float t = Math.min(1f, Math.max(0f, elapsed / DUNK_DURATION_TICKS));
        // Smooth in-out: up and over
        return (float) Math.sin(t * Math.PI);
    }

    public void setDyeColor(@Nullable DyeColor color) {
        dyeColor = color;
        setChanged();
        syncToClient();
    }

    public void setHeldItem(ItemStack stack) {
        heldItem = stack;
        setChanged();
        syncToClient();
    }

    /** Called from the server ticker; finishes a dunk once its duration has elapsed */
    public void tick() {
        // Clients never advance dunks; they only mirror state received in updates.
        if (level == null || level.isClientSide()) return;
        if (!isDunking()) return;

        long elapsed = level.getGameTime() - dunkStartTick;
        // A dunk started at tick 100 ends on the first server tick where game time is at least
        // 120.
        if (elapsed < DUNK_DURATION_TICKS) return;

        // Dunk animation complete
        dunkStartTick = -1;
        dunkCount++;

        // The count rises only after a full dunk, so the third completed dunk triggers the result.
        if (dunkCount >= TOTAL_DUNKS) {
            completeDunking();
        } else {
            level.playSound(null, worldPosition, SoundEvents.GENERIC_SPLASH,
                    SoundSource.BLOCKS, 0.6f, 1.0f);
            setChanged();
            syncToClient();
        }
    }

    public void startDunk() {
        if (level == null || level.isClientSide()) return;
        // This ignores a call made mid-dunk, so the recorded start time cannot be pushed back.
        // Neither colour nor item is checked here.
        if (isDunking()) return; // already mid-dunk
        dunkStartTick = level.getGameTime();
        setChanged();
        syncToClient();
    }

    private void completeDunking() {
        if (level == null || dyeColor == null || heldItem.isEmpty()) {
            heldItem = ItemStack.EMPTY; dyeColor = null; dunkCount = 0;
            setChanged(); syncToClient(); return;
        }

        DyeBathInput input = new DyeBathInput(heldItem, dyeColor);
        ItemStack result = ItemStack.EMPTY;
        // The loop stops at the first matching recipe whose result is non-empty. A match that
        // yields an empty stack keeps the search going.
        for (var holder : level.getRecipeManager().getAllRecipesFor(Registration.DYE_BATH_RECIPE_TYPE.get())) {
            var recipe = holder.value(); // DyeBathRecipe
            if (recipe.matches(input, level)) {
                result = recipe.assemble(input, level.registryAccess());
                if (!result.isEmpty()) break;
            }
        }

        // If no recipe gives a result, the held item comes back unchanged.
        Block.popResourceFromFace(level, worldPosition,
                getBlockState().getValue(DyeBasinBlock.FACING),
                result.isEmpty() ? heldItem : result);
        level.playSound(null, worldPosition, SoundEvents.GENERIC_SPLASH,
                SoundSource.BLOCKS, 0.8f, 0.8f);

        // The colour is cleared whether or not a recipe matched.
        heldItem = ItemStack.EMPTY; dyeColor = null; dunkCount = 0;
        setChanged(); syncToClient();
    }

    /**
     * Only the server sends updates. sendBlockUpdated leads to getUpdatePacket being sent to
     * nearby clients.
     */
    private void syncToClient() {
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.saveAdditional(tag, registries);
        // The colour is saved by its name, and the colour and item keys are left out when unset.
        if (dyeColor != null) tag.putString("dye_color", dyeColor.getName());
        if (!heldItem.isEmpty()) tag.put("held_item", heldItem.save(registries));
        tag.putInt("dunk_count", dunkCount);
        // The start tick is saved even when idle (-1), so a dunk in progress keeps its start time
        // through a save and load.
        tag.putLong("dunk_start", dunkStartTick);
    }

    @Override
    protected void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        // The colour is reset first because update tags leave the key out when it is unset.
        // Without the reset, a client would keep an old colour after the server cleared it.
        dyeColor = null;
        if (tag.contains("dye_color")) {
            // The stored name is matched against every DyeColor; an unknown name leaves the colour
            // null.
            for (DyeColor c : DyeColor.values()) {
                if (c.getName().equals(tag.getString("dye_color"))) { dyeColor = c; break; }
            }
        }
        // A missing key or an unparseable stack gives EMPTY, so clearing the item on the server
        // also clears it on the client.
        heldItem      = tag.contains("held_item") ?
                ItemStack.parse(registries, tag.get("held_item")).orElse(ItemStack.EMPTY) : ItemStack.EMPTY;
        dunkCount     = tag.getInt("dunk_count");
        // An absent key means idle.
        dunkStartTick = tag.contains("dunk_start") ? tag.getLong("dunk_start") : -1;
    }

    @NotNull @Override
    public CompoundTag getUpdateTag(HolderLookup.@NotNull Provider registries) {
        // Clients receive the same full state that is written to disk, so saveAdditional and
        // loadAdditional define the sync format.
        return saveWithoutMetadata(registries);
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void handleUpdateTag(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.handleUpdateTag(tag, registries);
        // After the base class applies the tag, the client is asked to re-render with the new
        // state.
        requestClientRemesh();
    }

    @Override
    public void onDataPacket(@NotNull Connection net, @NotNull ClientboundBlockEntityDataPacket pkt,
                             HolderLookup.@NotNull Provider registries) {
        // The packet carries the tag from getUpdateTag, and loading it goes through
        // loadAdditional.
        loadWithComponents(pkt.getTag(), registries);
        requestClientRemesh();
    }

    private void requestClientRemesh() {
        // This runs only on the client; on the server, syncToClient sends the update instead.
        if (level != null && level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    // Block entity ticker entry point
    public static void serverTick(Level level, BlockPos pos,
                                  BlockState state, DyeBasinBlockEntity be) {
        // Ticker entry point; all dunk logic is in tick().
        be.tick();
    }
}
