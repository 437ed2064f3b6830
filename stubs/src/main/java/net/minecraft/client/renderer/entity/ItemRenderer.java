// Stand-in for Minecraft 1.21.1's ItemRenderer: records each item it is asked to draw in the world.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class ItemRenderer {
    public final List<Call> rendered = new ArrayList<>();

    public void renderStatic(ItemStack stack, ItemDisplayContext displayContext, int combinedLight, int combinedOverlay,
                             PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int seed) {
        // Records a copy of the stack and the pose instead of drawing; empty stacks are skipped,
        // and the level and seed are ignored.
        if (!stack.isEmpty()) rendered.add(new Call(stack.copy(), displayContext, combinedLight, combinedOverlay, new Matrix4f(poseStack.last().pose())));
    }

    public record Call(ItemStack stack, ItemDisplayContext displayContext, int light, int overlay, Matrix4f pose) { }
}
