// Stand-in for Minecraft 1.21.1's BlockAndTintGetter: only what the mod calls.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
