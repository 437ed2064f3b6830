/*
 * Block for the tailoring bench, which creates one TailoringBenchBlockEntity per placed block. An
 * empty-hand use on the server opens that entity's menu for the player. When the block is replaced
 * by a different block, the entity drops its contents before it is removed.
 */
package com.callatro.seamsandstitches.blocks.tailoringbench;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Opens the bench's menu; the bench position is the menu's extra data, read back by
 * TailoringBenchMenu's client constructor.
 */
public class TailoringBenchBlock extends Block implements EntityBlock {

    public TailoringBenchBlock() {
        super(BlockBehaviour.Properties.of()
                .strength(2.5F)
                .noOcclusion()
                .sound(SoundType.WOOD));
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(@NotNull BlockState state, Level level, @NotNull BlockPos pos,
                                               @NotNull Player player, @NotNull BlockHitResult hit) {
        // The menu opens only on the server and only for a ServerPlayer; both sides still return
        // success even when no bench entity is found.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof TailoringBenchBlockEntity bench) {
            serverPlayer.openMenu(bench, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public void onRemove(BlockState state, @NotNull Level level, @NotNull BlockPos pos, BlockState newState,
                         boolean movedByPiston) {
        // Only replacement by another block drops the bench's contents.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof TailoringBenchBlockEntity bench) {
            // This runs before super.onRemove, which removes the block entity once the block
            // changes; after that there would be nothing to drop from.
            bench.drops();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TailoringBenchBlockEntity(pos, state);
    }
}
