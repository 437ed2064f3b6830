package com.callatro.seamsandstitches.blocks.tanningrack;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Multiblock tanning rack, 2 wide, 2 high and 2 deep, facing one of the four
 * horizontal directions. Hides hang on the front parts.
 * <p>
 * The bottom front left part is the origin and the only part holding a
 * {@link TanningRackBlockEntity}.
 */
public class TanningRackBlock extends Block implements EntityBlock {
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<TanningRackPart> PART = EnumProperty.create("part", TanningRackPart.class);

	private static final TagKey<Item> KNIFE_TAG = TagKey.create(Registries.ITEM,
			ResourceLocation.fromNamespaceAndPath("c", "tools/knife"));

	/** Frame shape of each part, per facing. */
	private static final Map<TanningRackPart, Map<Direction, VoxelShape>> SHAPES = buildShapes();
	/** Hide piece of each front part, per facing. */
	private static final Map<TanningRackPart, Map<Direction, VoxelShape>> HIDE_SHAPES = buildHideShapes();
	/** Outline of the whole hanging hide, relative to the origin part. */
	private static final Map<Direction, VoxelShape> HIDE_OUTLINE_SHAPE = buildHideOutlineShape();
	/** tolerance so hits on a hide's outer edges still count */
	private static final double HIDE_HIT_EPSILON = 0.0001;

	public TanningRackBlock() {
		super(BlockBehaviour.Properties.of()
			.strength(1.5F)
			.noOcclusion()
			.pushReaction(PushReaction.BLOCK)
			.sound(SoundType.WOOD));
		this.registerDefaultState(this.defaultBlockState()
			.setValue(FACING, Direction.NORTH)
			.setValue(PART, TanningRackPart.BOTTOM_FRONT_LEFT));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING, PART);
	}

	/** World position of {@code part} when the rack's origin part sits at
	 *  {@code origin} and the rack faces {@code facing}. */
	public static BlockPos partPos(BlockPos origin, Direction facing, TanningRackPart part) {
		// Width steps go to the facing's clockwise side, height steps go up, and depth steps go
		// away from the front. For example, facing NORTH, the right column is one block east of
		// the origin and the back row one block south.
		return origin
			.relative(facing.getClockWise(), part.widthStep())
			.above(part.heightStep())
			.relative(facing.getOpposite(), part.depthStep());
	}

	/** World position of the origin part for any part's block position. */
	public static BlockPos originPos(BlockPos pos, BlockState state) {
		Direction facing = state.getValue(FACING);
		TanningRackPart part = state.getValue(PART);
		// This undoes partPos step by step, so any of the eight cells leads back to the same
		// origin.
		return pos
			.relative(facing.getClockWise(), -part.widthStep())
			.below(part.heightStep())
			.relative(facing.getOpposite(), -part.depthStep());
	}

	@Nullable
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Level level = context.getLevel();
		BlockPos origin = context.getClickedPos();
		// Face the player.
		Direction facing = context.getHorizontalDirection().getOpposite();
		// all eight cells must exist and be replaceable
		if (origin.getY() >= level.getMaxBuildHeight() - 1) {
			return null;
		}
		for (TanningRackPart part : TanningRackPart.values()) {
			BlockPos pos = partPos(origin, facing, part);
			// The origin is the cell this placement is already filling, so only the other seven
			// are tested.
			if (!pos.equals(origin) && !level.getBlockState(pos).canBeReplaced(context)) {
				return null;
			}
		}
		return this.defaultBlockState()
			.setValue(FACING, facing)
			.setValue(PART, TanningRackPart.BOTTOM_FRONT_LEFT);
	}

	@Override
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		// the clicked part is the origin; fill in the other seven
		Direction facing = state.getValue(FACING);
		for (TanningRackPart part : TanningRackPart.values()) {
			if (part.isOrigin()) {
				continue;
			}
			// Every part keeps the placed FACING; only PART differs.
			level.setBlock(partPos(pos, facing, part), state.setValue(PART, part), Block.UPDATE_ALL);
		}
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		TanningRackPart part = state.getValue(PART);
		Direction facing = state.getValue(FACING);
		VoxelShape frame = SHAPES.get(part).get(facing);
		// Back parts have no entry in HIDE_SHAPES, hence the empty default. Front parts add their
		// hide piece so it can be outlined and clicked, while getCollisionShape leaves it out.
		VoxelShape hide = HIDE_SHAPES.getOrDefault(part, Map.of()).get(facing);
		return hide == null ? frame : Shapes.or(frame, hide);
	}

	/** Frame-only shape, so the hide area never blocks movement. */
	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPES.get(state.getValue(PART)).get(state.getValue(FACING));
	}

	/** Outline of the whole hanging hide for the given facing, relative to the
	 *  origin part. */
	public static VoxelShape getHideOutlineShape(Direction facing) {
		return HIDE_OUTLINE_SHAPE.get(facing);
	}

	/** Whether the hit lands on this part's hide piece. */
	public static boolean hitsHidePlane(BlockState state, BlockPos pos, BlockHitResult hitResult) {
		// Back parts have no hide pieces, so clicks on them never count as hide hits.
		Map<Direction, VoxelShape> byFacing = HIDE_SHAPES.get(state.getValue(PART));
		if (byFacing == null) {
			return false;
		}
		VoxelShape hide = byFacing.get(state.getValue(FACING));
		if (hide == null) {
			return false;
		}
		Vec3 local = hitResult.getLocation().subtract(pos.getX(), pos.getY(), pos.getZ());
		// The hit point lies on the box surface, so rounding can put it just outside the exact
		// bounds. Each hide piece is a single box, so bounds() equals the piece.
		return hide.bounds().inflate(HIDE_HIT_EPSILON).contains(local.x, local.y, local.z);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@NotNull
	@Override
	protected InteractionResult useWithoutItem(@NotNull BlockState state, Level level, @NotNull BlockPos pos,
			@NotNull Player player, @NotNull BlockHitResult hit) {
		// only an empty hand on the hide plane takes the hide off
		if (!player.getMainHandItem().isEmpty() || !hitsHidePlane(state, pos, hit)) {
			return InteractionResult.PASS;
		}
		BlockPos rackPos = originPos(pos, state);
		// The contents live only at the origin. A missing block entity or an empty rack leaves the
		// click to default handling.
		if (!(level.getBlockEntity(rackPos) instanceof TanningRackBlockEntity rack) || rack.isEmpty()) {
			return InteractionResult.PASS;
		}
		// The client only predicts success; the take and the rewards happen on the server.
		if (level.isClientSide()) {
			return InteractionResult.SUCCESS;
		}
		ItemStack result = rack.takeHide();
		// a player's first leather also earns a lye
		boolean firstLeather = result.is(Items.LEATHER)
			&& player instanceof ServerPlayer serverPlayer
			&& !hasTannedBefore(serverPlayer);
		boolean rotted = result.is(Items.ROTTEN_FLESH);
		if (!player.getInventory().add(result)) {
			player.drop(result, false);
		}
		// A rotten result earns the failed criterion and a flint instead of a lye, and only for a
		// server player.
		if (rotted && player instanceof ServerPlayer serverPlayer) {
			grantJekyllAndHide(serverPlayer);
			giveOrDrop(player, new ItemStack(Items.FLINT));
		} else if (firstLeather) {
			giveOrDrop(player, new ItemStack(Registration.LYE.get()));
		}
		return InteractionResult.SUCCESS;
	}

	private static final ResourceLocation JEKYLL_AND_HIDE = SeamsAndStitches.resourceLocation("jekyll_and_hide");

	private static final ResourceLocation TAN_A_HIDE = SeamsAndStitches.resourceLocation("tan_a_hide");

	private static final int LYE_SHOWER_PARTICLES = 40;
	private static final int LYE_SPREAD_PARTICLES = 60;

	private static void grantJekyllAndHide(ServerPlayer player) {
		AdvancementHolder advancement = player.getServer().getAdvancements().get(JEKYLL_AND_HIDE);
		if (advancement == null) {
			SeamsAndStitches.LOGGER.warn("jekyll_and_hide: advancement lookup for {} returned null", JEKYLL_AND_HIDE);
			return;
		}
		// The criterion name must match one defined in that advancement, or nothing is awarded.
		player.getAdvancements().award(advancement, "failed_tanning");
	}

	/** Whether the player already has the tan_a_hide advancement. */
	private static boolean hasTannedBefore(ServerPlayer player) {
		AdvancementHolder advancement = player.getServer().getAdvancements().get(TAN_A_HIDE);
		// A missing advancement gives false here, so every leather taken then counts as a first
		// one.
		return advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone();
	}

	private static void giveOrDrop(Player player, ItemStack stack) {
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false);
		}
	}

	@NotNull
	@Override
	protected ItemInteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state, Level level,
			@NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand,
			@NotNull BlockHitResult hit) {
		BlockPos rackPos = originPos(pos, state);
		if (level.getBlockEntity(rackPos) instanceof TanningRackBlockEntity rack) {
			// scraping and lye only apply when clicking the hide itself
			boolean onHidePlane = hitsHidePlane(state, pos, hit);
			// scrape with flint, or with a knife when Farmer's Delight is loaded
			if (onHidePlane && SeamsAndStitchesConfig.isHideScrapingEnabled()) {
				boolean isFlint = stack.is(Items.FLINT);
				// Flint is checked first, so a flint never takes the knife path. A knife needs
				// both the common c:tools/knife tag and the farmersdelight mod.
				boolean isKnife = !isFlint
					&& stack.is(KNIFE_TAG)
					&& ModList.get().isLoaded("farmersdelight");
				if (isFlint || isKnife) {
					// The client answers from the rack's current state without changing it.
					// Passing falls through to useWithoutItem, which passes whenever the main hand
					// holds something.
					if (level.isClientSide()) {
						return rack.canScrapeHide()
							? ItemInteractionResult.sidedSuccess(true)
							: ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
					}
					boolean scraped = isFlint
						? rack.tryScrapeHideWithFlint(stack)
						: rack.tryScrapeHideWithKnife(player, stack, hand);
					if (scraped) {
						player.swing(hand);
					}
					return scraped
						? ItemInteractionResult.SUCCESS
						: ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
				}
			}
			if (onHidePlane && stack.is(Registration.LYE.get())) {
				if (level.isClientSide()) {
					return rack.canApplyLye()
						? ItemInteractionResult.sidedSuccess(true)
						: ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
				}
				// copied first, since applying may use up the held stack
				ItemStack particleItem = stack.copyWithCount(1);
				if (rack.tryApplyLye(stack)) {
					player.swing(hand);
					throwLyeDust(level, player, rackPos, state.getValue(FACING), hit.getLocation(), particleItem);
					if (player instanceof ServerPlayer serverPlayer) {
						// The trigger gets the origin position and the one-item copy, since the
						// held stack may be used up by now.
						CriteriaTriggers.ITEM_USED_ON_BLOCK.trigger(serverPlayer, rackPos, particleItem);
					}
					return ItemInteractionResult.SUCCESS;
				}
				return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
			}
			// Placement accepts a click on any part, not only on the hide. Flint and knives reach
			// it when scraping is off or the click misses the hide.
			if (level.isClientSide()) {
				return rack.canPlaceHide(stack)
					? ItemInteractionResult.sidedSuccess(true)
					: ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
			}
			if (rack.placeHide(stack)) {
				player.swing(hand);
				return ItemInteractionResult.SUCCESS;
			}
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	/** Lye particles: a stream thrown from the player's hand towards the hit
	 *  point, grains spread over the hide, and a puff where it lands. Sent from
	 *  the server so nearby players see it. */
	private static void throwLyeDust(Level level, Player player, BlockPos rackPos, Direction facing, Vec3 target, ItemStack lyeStack) {
		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}
		RandomSource random = level.random;
		// start just in front of and below the player's eyes
		Vec3 hand = player.getEyePosition().add(player.getLookAngle().scale(0.4)).subtract(0.0, 0.2, 0.0);
		Vec3 toTarget = target.subtract(hand);
		for (int i = 0; i < LYE_SHOWER_PARTICLES; i++) {
			// a third of the grains get less lift
			boolean floaty = i < LYE_SHOWER_PARTICLES / 3;
			// With a count of 0, sendParticles uses these values as a velocity times the speed
			// 1.0. Each grain moves a sixth of the distance per tick, so a target 3 blocks away
			// starts it at 0.5 blocks per tick.
			double vx = toTarget.x / 6.0 + random.nextGaussian() * 0.03;
			double vy = toTarget.y / 6.0 + random.nextGaussian() * 0.03 + (floaty ? 0.02 : 0.05);
			double vz = toTarget.z / 6.0 + random.nextGaussian() * 0.03;
			serverLevel.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, lyeStack),
				hand.x, hand.y, hand.z, 0, vx, vy, vz, 1.0);
		}
		// The outline is relative to the origin, so moving it by rackPos gives world bounds that
		// keep the spread on the hide.
		AABB hideBounds = getHideOutlineShape(facing).bounds().move(rackPos);
		// The hide is thin along the facing axis: the grains spread across it, not through it.
		boolean alongX = facing.getAxis() == Direction.Axis.X;
		for (int i = 0; i < LYE_SPREAD_PARTICLES; i++) {
			double x = clampedGaussian(random, target.x, hideBounds.minX, hideBounds.maxX, alongX ? 0.02 : 0.35);
			double y = clampedGaussian(random, target.y, hideBounds.minY, hideBounds.maxY, 0.35);
			double z = clampedGaussian(random, target.z, hideBounds.minZ, hideBounds.maxZ, alongX ? 0.35 : 0.02);
			// A count of 1 with zero offsets and zero speed puts each grain exactly at its clamped
			// point.
			serverLevel.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, lyeStack),
				x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
		}
		// puff where the lye lands
		serverLevel.sendParticles(ParticleTypes.POOF,
			target.x, target.y, target.z, 3, 0.05, 0.05, 0.05, 0.01);
	}

	private static double clampedGaussian(RandomSource random, double center, double min, double max, double spread) {
		return Mth.clamp(center + random.nextGaussian() * spread, min, max);
	}

	@Override
	public void playerDestroy(@NotNull Level level, @NotNull Player player, @NotNull BlockPos pos,
			@NotNull BlockState state, @Nullable BlockEntity blockEntity, @NotNull ItemStack tool) {
		super.playerDestroy(level, player, pos, state, blockEntity, tool);
	}

	@Override
	public void onRemove(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState,
			boolean movedByPiston) {
		// A state change that keeps this block leaves the rack standing; only replacement by
		// another block tears it down.
		if (!state.is(newState.getBlock())) {
			// the origin's block entity holds the contents; drop them
			BlockPos origin = originPos(pos, state);
			if (level.getBlockEntity(origin) instanceof TanningRackBlockEntity rack) {
				rack.drops();
			}
			// clear the other seven cells of this rack without drops
			Direction facing = state.getValue(FACING);
			for (TanningRackPart part : TanningRackPart.values()) {
				BlockPos partPos = partPos(origin, facing, part);
				if (partPos.equals(pos)) {
					continue;
				}
				BlockState partState = level.getBlockState(partPos);
				// Cells already set to air fail this check, which ends the nested onRemove calls
				// that each setBlock starts. The PART match also leaves alone a cell of a
				// different rack at that position.
				if (partState.is(this) && partState.getValue(PART) == part) {
					level.setBlock(partPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
				}
			}
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}

	@Nullable
	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		// only the origin part holds a block entity
		if (!state.getValue(PART).isOrigin()) {
			return null;
		}
		return new TanningRackBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		if (level.isClientSide()) {
			return null;
		}
		// Checking the type first makes the cast below hold for every block entity this ticker
		// receives.
		if (type != Registration.TANNING_RACK_BLOCK_ENTITY.get()) {
			return null;
		}
		return (lvl, pos, st, be) -> TanningRackBlockEntity.serverTick(lvl, pos, st, (TanningRackBlockEntity) be);
	}

	private static Map<TanningRackPart, Map<Direction, VoxelShape>> buildShapes() {
		// frame shapes for a NORTH-facing rack
		Map<TanningRackPart, VoxelShape> north = new EnumMap<>(TanningRackPart.class);
		north.put(TanningRackPart.BOTTOM_FRONT_LEFT, Shapes.or(
			Block.box(0, 0, 2, 6, 3, 16),
			Block.box(1, 2, 14, 5, 16, 16),
			Block.box(5, 6, 14, 16, 10, 16)
		));
		north.put(TanningRackPart.BOTTOM_FRONT_RIGHT, Shapes.or(
			Block.box(10, 0, 2, 16, 3, 16),
			Block.box(11, 2, 14, 15, 16, 16),
			Block.box(0, 6, 14, 11, 10, 16),
			Block.box(0, 0, 2, 9, 11, 12)
		));

		north.put(TanningRackPart.TOP_FRONT_LEFT, Shapes.or(
			Block.box(1, 0, 14, 5, 16, 16),
			Block.box(5, 10, 14, 16, 14, 16)
		));
		north.put(TanningRackPart.TOP_FRONT_RIGHT, Shapes.or(
			Block.box(11, 0, 14, 15, 16, 16),
			Block.box(0, 10, 14, 11, 14, 16)
		));

		north.put(TanningRackPart.BOTTOM_BACK_LEFT, Shapes.or(
			Block.box(0, 0, 0, 6, 3, 14),
			Block.box(1, 2, 0, 5, 16, 2),
			Block.box(5, 6, 0, 16, 10, 2),
			Block.box(2, 0, 2, 4, 15, 9)
		));
		north.put(TanningRackPart.BOTTOM_BACK_RIGHT, Shapes.or(
			Block.box(10, 0, 0, 16, 3, 14),
			Block.box(11, 2, 0, 15, 16, 2),
			Block.box(0, 6, 0, 11, 10, 2),
			Block.box(12, 0, 2, 14, 15, 9)
		));

		north.put(TanningRackPart.TOP_BACK_LEFT, Shapes.or(
			Block.box(1, 0, 0, 5, 16, 2),
			Block.box(5, 10, 0, 16, 14, 2)
		));
		north.put(TanningRackPart.TOP_BACK_RIGHT, Shapes.or(
			Block.box(11, 0, 0, 15, 16, 2),
			Block.box(0, 10, 0, 11, 14, 2)
		));

		return byAllFacings(north);
	}

	/** Hide pieces of the four front parts, where the hide hangs. */
	private static Map<TanningRackPart, Map<Direction, VoxelShape>> buildHideShapes() {
		Map<TanningRackPart, VoxelShape> north = new EnumMap<>(TanningRackPart.class);
		north.put(TanningRackPart.BOTTOM_FRONT_LEFT, Block.box(5, 10, 14, 16, 16, 16));
		north.put(TanningRackPart.BOTTOM_FRONT_RIGHT, Block.box(0, 10, 14, 11, 16, 16));
		north.put(TanningRackPart.TOP_FRONT_LEFT, Block.box(5, 0, 14, 16, 10, 16));
		north.put(TanningRackPart.TOP_FRONT_RIGHT, Block.box(0, 0, 14, 11, 10, 16));
		return byAllFacings(north);
	}

	private static Map<Direction, VoxelShape> buildHideOutlineShape() {
		// the four front hide pieces combined, in the origin block's coordinates:
		// spans both front columns and both rows
		VoxelShape north = Block.box(5, 10, 14, 27, 26, 16);

		Map<Direction, VoxelShape> byFacing = new EnumMap<>(Direction.class);
		byFacing.put(Direction.NORTH, north);
		byFacing.put(Direction.EAST, rotateYClockwise(north, 1));
		byFacing.put(Direction.SOUTH, rotateYClockwise(north, 2));
		byFacing.put(Direction.WEST, rotateYClockwise(north, 3));
		return byFacing;
	}

	/** Rotates each NORTH shape around the block centre to get the shapes for
	 *  the other three facings. */
	private static Map<TanningRackPart, Map<Direction, VoxelShape>> byAllFacings(
			Map<TanningRackPart, VoxelShape> north) {
		Map<TanningRackPart, Map<Direction, VoxelShape>> shapes = new EnumMap<>(TanningRackPart.class);
		for (Map.Entry<TanningRackPart, VoxelShape> entry : north.entrySet()) {
			Map<Direction, VoxelShape> byFacing = new EnumMap<>(Direction.class);
			byFacing.put(Direction.NORTH, entry.getValue());
			byFacing.put(Direction.EAST, rotateYClockwise(entry.getValue(), 1));
			byFacing.put(Direction.SOUTH, rotateYClockwise(entry.getValue(), 2));
			byFacing.put(Direction.WEST, rotateYClockwise(entry.getValue(), 3));
			shapes.put(entry.getKey(), byFacing);
		}
		return shapes;
	}

	/** Horizontal-plane (y-axis) rotation of a block-relative shape around its
	 *  centre: clockwise when viewed from above, i.e. facing NORTH -> EAST. */
	private static VoxelShape rotateYClockwise(VoxelShape shape, int times) {
		VoxelShape result = shape;
		for (int i = 0; i < times; i++) {
			VoxelShape[] rotated = {Shapes.empty()};
			result.forAllBoxes((x1, y1, z1, x2, y2, z2) ->
				rotated[0] = Shapes.or(rotated[0], Shapes.box(1 - z2, y1, x1, 1 - z1, y2, x2)));
			result = rotated[0];
		}
		return result;
	}
}
