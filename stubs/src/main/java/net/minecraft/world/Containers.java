// Stand-in for Minecraft 1.21.1's Containers: only what the mod calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void dropContents(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), container.getItem(i));
        }
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        double width = 0.25;
        double px = Math.floor(x) + level.random.nextDouble() * (1.0 - width) + width / 2.0;
        double py = Math.floor(y) + level.random.nextDouble() * (1.0 - width);
        double pz = Math.floor(z) + level.random.nextDouble() * (1.0 - width) + width / 2.0;
        while (!stack.isEmpty()) {
            ItemEntity entity = new ItemEntity(level, px, py, pz, stack.split(level.random.nextInt(21) + 10));
            entity.setDeltaMovement(level.random.triangle(0.0, 0.11485), level.random.triangle(0.2, 0.11485), level.random.triangle(0.0, 0.11485));
            level.addFreshEntity(entity);
        }
    }
}
