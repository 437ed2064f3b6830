// Stand-in for Minecraft 1.21.1's Block: only what the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_ALL = 3;

    public interface LootSource {
        List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool);
    }

    /**
     * This hook is not part of the game's Block: drops come from it instead of loot tables, and
     * the default gives no items.
     */
    public static LootSource lootSource = (state, level, pos, blockEntity, entity, tool) -> List.of();

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        List<AABB> boxes = shape.toAabbs();
        TreeSet<Double> xs = new TreeSet<>(List.of(0.0, 1.0));
        TreeSet<Double> ys = new TreeSet<>(xs);
        TreeSet<Double> zs = new TreeSet<>(xs);
        for (AABB b : boxes) {
            if (b.minX < 0 || b.minY < 0 || b.minZ < 0 || b.maxX > 1 || b.maxY > 1 || b.maxZ > 1) {
                return false;
            }
            xs.add(b.minX); xs.add(b.maxX); ys.add(b.minY); ys.add(b.maxY); zs.add(b.minZ); zs.add(b.maxZ);
        }
        for (Double x = xs.first(), nx; (nx = xs.higher(x)) != null; x = nx) {
            for (Double y = ys.first(), ny; (ny = ys.higher(y)) != null; y = ny) {
                for (Double z = zs.first(), nz; (nz = zs.higher(z)) != null; z = nz) {
                    double cx = (x + nx) / 2, cy = (y + ny) / 2, cz = (z + nz) / 2;
                    if (boxes.stream().noneMatch(b -> b.contains(cx, cy, cz))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
    }

    /**
     * Returns the state and does nothing else, whereas the game also spawns break particles,
     * alerts piglins and sends a game event.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
    }

    /**
     * Only drops items, whereas the game also awards the block-mined stat and adds hunger
     * exhaustion.
     */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        if (level instanceof ServerLevel serverLevel) {
            lootSource.getDrops(state, serverLevel, pos, blockEntity, player, tool).forEach(stack -> popResource(level, pos, stack));
        }
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        double x = pos.getX() + 0.5 + nextDouble(level, -0.25, 0.25);
        double y = pos.getY() + 0.5 + nextDouble(level, -0.25, 0.25) - 0.125;
        double z = pos.getZ() + 0.5 + nextDouble(level, -0.25, 0.25);
        spawn(level, new ItemEntity(level, x, y, z, stack), stack);
    }

    public static void popResourceFromFace(Level level, BlockPos pos, Direction direction, ItemStack stack) {
        int i = direction.getStepX();
        int j = direction.getStepY();
        int k = direction.getStepZ();
        double x = pos.getX() + 0.5 + (i == 0 ? nextDouble(level, -0.25, 0.25) : i * 0.625);
        double y = pos.getY() + 0.5 + (j == 0 ? nextDouble(level, -0.25, 0.25) : j * 0.625) - 0.125;
        double z = pos.getZ() + 0.5 + (k == 0 ? nextDouble(level, -0.25, 0.25) : k * 0.625);
        double dx = i == 0 ? nextDouble(level, -0.1, 0.1) : i * 0.1;
        double dy = j == 0 ? nextDouble(level, 0.0, 0.1) : j * 0.1 + 0.1;
        double dz = k == 0 ? nextDouble(level, -0.1, 0.1) : k * 0.1;
        spawn(level, new ItemEntity(level, x, y, z, stack, dx, dy, dz), stack);
    }

    private static double nextDouble(Level level, double min, double max) {
        return min + level.random.nextDouble() * (max - min);
    }

    private static void spawn(Level level, ItemEntity entity, ItemStack stack) {
        // Unlike the game, there is no doBlockDrops game rule check, and Level.addFreshEntity here
        // discards the entity, so no item appears.
        if (!level.isClientSide && !stack.isEmpty()) {
            entity.setPickUpDelay(10);
            level.addFreshEntity(entity);
        }
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + key.getNamespace() + "." + key.getPath().replace('/', '.');
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
