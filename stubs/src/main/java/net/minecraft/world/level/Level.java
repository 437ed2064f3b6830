// Stand-in for Minecraft 1.21.1's Level: only what the mod calls. A server level and its client level share one block store.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * Blocks sit in one map with no chunks or lighting, and sounds, particles, block updates and
 * changed block-entity positions are kept in public lists instead of being played, sent or saved.
 */
public abstract class Level implements LevelAccessor {
    public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public record Particle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}
    public record BlockUpdate(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    private static final class Store {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        Level owner;
        RegistryAccess registryAccess;
        RecipeManager recipeManager;
        long gameTime;
    }

    public final boolean isClientSide;
    public final RandomSource random;
    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<BlockUpdate> blockUpdates = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    public final Set<BlockPos> changedBlockEntities = new LinkedHashSet<>();
    private final Store store;

    protected Level(RegistryAccess registryAccess, RecipeManager recipeManager, RandomSource random) {
        this.isClientSide = false;
        this.random = random;
        this.store = new Store();
        store.owner = this;
        store.registryAccess = registryAccess;
        store.recipeManager = recipeManager;
    }

    protected Level(Level shared, RandomSource random) {
        this.isClientSide = true;
        this.random = random;
        this.store = shared.store;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    @Nullable
    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return store.registryAccess;
    }

    public RecipeManager getRecipeManager() {
        return store.recipeManager;
    }

    public abstract List<? extends Player> players();

    public long getGameTime() {
        return store.gameTime;
    }

    protected void tickTime() {
        store.gameTime++;
    }

    /**
     * The build limits are fixed here, whereas the game reads them from the dimension type.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY());
    }

    public boolean isOutsideBuildHeight(int y) {
        return y < getMinBuildHeight() || y >= getMaxBuildHeight();
    }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos);
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = store.blocks.get(pos);
        // Unset positions and positions outside the build height both give plain air, whereas the
        // game gives void air outside the build height.
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /**
     * Neighbour and shape updates never run here, whatever the flags.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        if (state.isAir()) {
            store.blocks.remove(pos);
        } else {
            store.blocks.put(pos, state);
        }
        Block block = state.getBlock();
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) {
            old.onRemove(this, pos, state, moving);
        } else if (!old.is(block) && old.hasBlockEntity()) {
            removeBlockEntity(pos);
        }
        if (!getBlockState(pos).is(block)) {
            return false;
        }
        if (!isClientSide) {
            state.onPlace(this, pos, old, moving);
        }
        if (state.hasBlockEntity()) {
            BlockEntity be = existingBlockEntity(pos);
            if (be != null && !be.isValidBlockState(state)) {
                removeBlockEntity(pos);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) block).newBlockEntity(pos, state);
                if (be != null) {
                    setBlockEntity(be);
                }
            } else {
                be.setBlockState(state);
            }
        }
        if (getBlockState(pos) == state && (flags & Block.UPDATE_CLIENTS) != 0
                && (!isClientSide || (flags & Block.UPDATE_INVISIBLE) == 0)) {
            sendBlockUpdated(pos, old, state, flags);
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Nullable
    private BlockEntity existingBlockEntity(BlockPos pos) {
        BlockEntity be = store.blockEntities.get(pos);
        if (be != null && be.isRemoved()) {
            store.blockEntities.remove(pos);
            return null;
        }
        return be;
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) {
            return null;
        }
        BlockEntity be = existingBlockEntity(pos);
        BlockState state = getBlockState(pos);
        if (be == null && state.hasBlockEntity()) {
            be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
            if (be != null) {
                setBlockEntity(be);
            }
        }
        return be;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (isOutsideBuildHeight(pos) || !getBlockState(pos).hasBlockEntity()) {
            return;
        }
        // This is always the store's server level, even when the block entity is set through the
        // client level.
        blockEntity.setLevel(store.owner);
        blockEntity.clearRemoved();
        BlockEntity old = store.blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = store.blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
        }
    }

    public void blockEntityChanged(BlockPos pos) {
        changedBlockEntities.add(pos);
    }

    protected void tickBlockEntities() {
        // The client and server levels share this map, so both tick the same objects, whereas the
        // game keeps separate instances per side.
        for (BlockEntity be : List.copyOf(store.blockEntities.values())) {
            if (!be.isRemoved()) {
                tickBlockEntity(be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        if (be.isValidBlockState(state)) {
            BlockEntityTicker<T> ticker = state.getTicker(this, (BlockEntityType<T>) be.getType());
            if (ticker != null) {
                ticker.tick(this, be.getBlockPos(), state, be);
            }
        }
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        blockUpdates.add(new BlockUpdate(pos, oldState, newState, flags));
    }

    public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
    }

    /**
     * The sound is recorded on either side, whereas the game's server level plays nothing here,
     * and the same goes for addParticle.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(particle, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    /**
     * The entity is discarded and not even added to the entities list, whereas the game spawns it.
     */
    public boolean addFreshEntity(Entity entity) {
        return false;
    }
}
