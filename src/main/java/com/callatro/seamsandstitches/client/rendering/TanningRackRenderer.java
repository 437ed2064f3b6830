package com.callatro.seamsandstitches.client.rendering;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlock;
import com.callatro.seamsandstitches.blocks.tanningrack.TanningRackBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.phys.AABB;

/**
 * Renders the hide on the tanning rack as a front and a back face. While an
 * untanned hide is tanning, both faces narrow and their tint ramps from white
 * toward leather with the tanning progress.
 */
public class TanningRackRenderer implements BlockEntityRenderer<TanningRackBlockEntity> {

    /** Height of the hide's center in block units. */
    private static final float HIDE_CENTER_Y = 1.125f;
    /** Width scale of an untanned hide at the start of tanning. */
    private static final float HIDE_SCALE_X = 1.35f;
    /** Height scale of the hide. */
    private static final float HIDE_SCALE_Y = 1.08f;
    private static final float SCRAPE_SHAKE_DEGREES = 14f;
    private static final float SCRAPE_SHAKE_CYCLES = 3.5f;
    /** Visible content widths of the hide and leather textures, in pixels. */
    private static final float HIDE_CONTENT_WIDTH_PX = 14f;
    private static final float LEATHER_CONTENT_WIDTH_PX = 12f;
    /** Leather content width (12 px) / hide content width (14 px). */
    private static final float TANNED_SCALE_X = 6f / 7f;
    /** Front and back faces sit ±1/32 block from the center. */
    private static final float FRONT_FACE_Z = -1.0f / 32.0f;
    private static final float BACK_FACE_Z = 1.0f / 32.0f;

    private static final int WHITE_TINT = 0xFFFFFF;
    /** Leather tint the hide ramps toward while tanning. */
    private static final int TANNED_TINT = 0xA06540;

    public TanningRackRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(TanningRackBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack stack = be.getHide();
        if (stack.isEmpty()) return;

        boolean untanned = be.isUntannedHide();
        // the hide hangs centered half a block to the right of and half a
        // block behind this block, relative to its facing
        Direction facing = be.getBlockState().getValue(TanningRackBlock.FACING);
        // NORTH (180) gives 0, SOUTH (0) gives 180, EAST (270) gives -90.
        float yRot = 180 - facing.toYRot();
        Direction right = facing.getClockWise();
        Direction back = facing.getOpposite();
        // Facing NORTH: right is EAST and back is SOUTH, giving center (1.0, 1.0), the block
        // corner shared with the neighbors.
        double centerX = 0.5 + 0.5 * right.getStepX() + 0.5 * back.getStepX();
        double centerZ = 0.5 + 0.5 * right.getStepZ() + 0.5 * back.getStepZ();

        ItemStack frontStack = stack;
        float scaleX = 1f;
        if (untanned) {
            float progress = be.getProgressFraction();
            // Progress 0 gives 1.35, progress 1 gives 6/7 ≈ 0.857, which is the leather's width
            // ratio; progress 0.5 gives about 1.104.
            scaleX = Mth.lerp(progress, HIDE_SCALE_X, TANNED_SCALE_X);
            // The copy keeps the tint off the stack held by the block entity.
            frontStack = stack.copy();
            frontStack.set(DataComponents.DYED_COLOR,
                    new DyedItemColor(lerpColor(WHITE_TINT, TANNED_TINT, progress), false));
        }

        pose.pushPose();
        pose.translate(centerX, HIDE_CENTER_Y, centerZ);
        pose.mulPose(Axis.YP.rotationDegrees(yRot));
        // The faces sit 1/16 block apart so the front and back quads do not overlap.
        pose.translate(0f, 0f, FRONT_FACE_Z);
        pose.scale(scaleX, HIDE_SCALE_Y, 1f);

        Minecraft.getInstance().getItemRenderer().renderStatic(
                frontStack, ItemDisplayContext.FIXED, packedLight, packedOverlay, pose, buffer, be.getLevel(), 0
        );
        pose.popPose();

        // back face: flipped 180° about Y; an untanned hide shows its scraped
        // or unscraped back texture, tinted the same way as the front
        ItemStack backStack = untanned ? backStackFor(stack, be.isScraped()) : stack;
        if (untanned) {
            backStack.set(DataComponents.DYED_COLOR,
                    new DyedItemColor(lerpColor(WHITE_TINT, TANNED_TINT, be.getProgressFraction()), false));
        }
        pose.pushPose();
        pose.translate(centerX, HIDE_CENTER_Y, centerZ);
        pose.mulPose(Axis.YP.rotationDegrees(yRot));
        pose.translate(0f, 0f, BACK_FACE_Z);
        // Turned after the z offset, so the back face looks away from the front at its own depth.
        pose.mulPose(Axis.YP.rotationDegrees(180));
        pose.scale(scaleX, HIDE_SCALE_Y, 1f);
        Minecraft.getInstance().getItemRenderer().renderStatic(
                backStack, ItemDisplayContext.FIXED, packedLight, packedOverlay, pose, buffer, be.getLevel(), 0
        );
        pose.popPose();
    }

    private static int lerpColor(int from, int to, float t) {
        int r = lerpChannel((from >> 16) & 0xFF, (to >> 16) & 0xFF, t);
        int g = lerpChannel((from >> 8) & 0xFF, (to >> 8) & 0xFF, t);
        int b = lerpChannel(from & 0xFF, to & 0xFF, t);
        // Alpha is always forced to 0xFF.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static int lerpChannel(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    /**
     * Picks the back-face item for an untanned hide by hide kind and scrape
     * state.
     *
     * @param scraped whether the hide has been scraped
     */
    private static ItemStack backStackFor(ItemStack hide, boolean scraped) {
        boolean hoglin = hide.is(Registration.HOGLIN_HIDE.get());
        if (scraped) {
            return new ItemStack(hoglin
                    ? Registration.SCRAPED_HOGLIN_HIDE.get()
                    : Registration.SCRAPED_ANIMAL_HIDE.get());
        }
        return new ItemStack(hoglin
                ? Registration.UNSCRAPED_HOGLIN_HIDE.get()
                : Registration.UNSCRAPED_ANIMAL_HIDE.get());
    }

    @Override
    public AABB getRenderBoundingBox(TanningRackBlockEntity be) {
        BlockPos pos = be.getBlockPos();
        // Spans one block past each side in x and z and two blocks up, enough for a hide centered
        // on a block corner at height 1.125.
        return new AABB(
                pos.getX() - 1, pos.getY(), pos.getZ() - 1,
                pos.getX() + 2, pos.getY() + 2, pos.getZ() + 2
        );
    }
}
