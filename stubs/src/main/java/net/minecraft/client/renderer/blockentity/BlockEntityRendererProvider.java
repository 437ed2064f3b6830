// Stand-in for Minecraft 1.21.1's BlockEntityRendererProvider and its Context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    record Context(BlockEntityRenderDispatcher getBlockEntityRenderDispatcher, ItemRenderer getItemRenderer, Font getFont) { }
}
