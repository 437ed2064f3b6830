/*
 * Tints a dye basin by reading the dye stored in the basin's block entity at the given position.
 * It falls back to a fixed water blue when there is no level, no position, no basin there, or no
 * dye.
 */
package com.callatro.seamsandstitches.client.color;

import com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlockEntity;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Block-entity-aware color provider for BlockColors.
 */
public class DyeBasinColorProvider implements BlockColor {

    /**
     * RGB only, with no alpha byte, matching the masked dye colours returned below.
     */
    private static final int WATER_BLUE = 0x3F76E4;

    @Override
    public int getColor(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
        // Without both a level and a position the block entity cannot be looked up.
        if (level == null || pos == null) return WATER_BLUE;
        if (level.getBlockEntity(pos) instanceof DyeBasinBlockEntity basin) {
            DyeColor dye = basin.getDyeColor();
            // An undyed basin shows as plain water.
            if (dye == null) return WATER_BLUE;
            // TextureDiffuseColor includes ARGB with alpha=0xFF; mask to RGB
            return dye.getTextureDiffuseColor() & 0xFFFFFF;
        }
        return WATER_BLUE;
    }
}
