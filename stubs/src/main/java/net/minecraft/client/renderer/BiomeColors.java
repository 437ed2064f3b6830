// Stand-in for Minecraft 1.21.1's BiomeColors: the stand-in world has one biome, with the game's default water colour.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class BiomeColors {
    public static int getAverageWaterColor(BlockAndTintGetter level, BlockPos pos) { return 0x3F76E4; }
}
