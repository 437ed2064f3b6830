// Stand-in for Minecraft 1.21.1's BlockEntityRenderDispatcher: finds a block entity's renderer and runs it at full light.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private final BlockEntityRendererProvider.Context context;
    @Nullable
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers;

    public BlockEntityRenderDispatcher(Font font, ItemRenderer itemRenderer) {
        context = new BlockEntityRendererProvider.Context(this, itemRenderer, font);
    }

    public void onResourceManagerReload() { renderers = BlockEntityRenderers.createEntityRenderers(context); }

    @SuppressWarnings("unchecked")
    @Nullable
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        if (renderers == null) onResourceManagerReload();
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        // Light is fixed at full brightness instead of being read from the level at the block
        // entity's position, and no distance or visibility check is made as in the game.
        if (renderer != null) renderer.render(blockEntity, partialTick, poseStack, bufferSource, 0xF000F0, 0xA0000);
    }
}
