/*
 * Block half of the dye basin. The block state holds a horizontal facing and whether the basin has
 * water, while the dye colour and held item live in DyeBasinBlockEntity. Item use follows a fixed
 * chain: a dry basin takes only a water bucket, an uncoloured basin takes a first dye, and an
 * empty basin takes one item. An empty-hand use then starts a dunk, which a ticker attached only
 * on the server advances through DyeBasinBlockEntity.serverTick.
 */
package com.callatro.seamsandstitches.blocks.dyebasin;

import com.callatro.seamsandstitches.Registration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A basin is filled with a water bucket, coloured with a dye, given one item, and then dunked
 * with an empty hand; DyeBasinBlockEntity counts the dunks and pops out the result.
 */
public class DyeBasinBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Gates the whole item chain: while it is false, useItemOn accepts nothing but a water bucket.
     */
    public static final BooleanProperty HAS_WATER = BooleanProperty.create("has_water");

    public DyeBasinBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(1.5F)
                .noOcclusion()
                .sound(SoundType.WOOD));
        // Must follow super, which builds the state definition from createBlockStateDefinition;
        // the basin starts dry and facing north.
        this.registerDefaultState(this.defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(HAS_WATER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be listed here, or setValue on them throws when the default and
        // placed states are built.
        builder.add(FACING, HAS_WATER);
    }

    /**
     * Example: a player looking north gets a basin facing south, toward them, with HAS_WATER still
     * false from the default state.
     */
    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Face the player.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @NotNull
    @Override
    protected ItemInteractionResult useItemOn(@NotNull ItemStack stack, @NotNull BlockState state, Level level,
                                              @NotNull BlockPos pos, @NotNull Player player, @NotNull InteractionHand hand,
                                              @NotNull BlockHitResult hit) {
        // Without the basin entity none of the steps below can read or store anything, so the use
        // falls through.
        if (!(level.getBlockEntity(pos) instanceof DyeBasinBlockEntity basin)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!state.getValue(HAS_WATER)) {
            // Dry basin: any other stack passes untouched, so a dye used first is not consumed.
            if (!stack.is(Items.WATER_BUCKET)) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // Only the server changes the state and swaps the bucket; the client just reports
            // success so the hand swing matches.
            if (!level.isClientSide()) {
                level.setBlock(pos, state.setValue(HAS_WATER, true), Block.UPDATE_ALL);
                player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // A dye is taken only while no colour is set; once coloured, a dye falls to the next
        // branch and is held like any other item.
        if (basin.getDyeColor() == null && stack.getItem() instanceof DyeItem dye) {
            if (!level.isClientSide()) {
                basin.setDyeColor(dye.getDyeColor());
                stack.shrink(1);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Any stack that reaches this check puts exactly one item in, because split(1) takes one
        // from the player's stack; if an item is already held the use passes.
        if (basin.getHeldItem().isEmpty()) {
            if (!level.isClientSide()) {
                basin.setHeldItem(stack.split(1));
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(@NotNull BlockState state, Level level, @NotNull BlockPos pos,
                                               @NotNull Player player, @NotNull BlockHitResult hit) {
        // Only a basin that holds an item reacts to an empty hand, and both sides report success.
        if (level.getBlockEntity(pos) instanceof DyeBasinBlockEntity basin && !basin.getHeldItem().isEmpty()) {
            // startDunk ignores the client and a dunk already in progress.
            basin.startDunk();
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        return InteractionResult.PASS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DyeBasinBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, and the type check guarantees the cast below only sees this mod's
        // basin entity.
        if (level.isClientSide() || type != Registration.DYE_BASIN_BLOCK_ENTITY.get()) {
            return null;
        }
        return (lvl, pos, st, be) -> DyeBasinBlockEntity.serverTick(lvl, pos, st, (DyeBasinBlockEntity) be);
    }
}
