package com.callatro.seamsandstitches.client.rendering;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlock;
import com.callatro.seamsandstitches.blocks.dyebasin.DyeBasinBlockEntity;
import com.callatro.seamsandstitches.recipe.DyeBathRecipe;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Block;

import org.joml.Vector3f;

/**
 * Renders the item held in the Dye Basin, offset along a diagonal by the
 * block entity's dunk progress so it appears to scrub in the bath, and a
 * tinted water surface when the basin holds water.
 */
public class DyeBasinRenderer implements BlockEntityRenderer<DyeBasinBlockEntity> {

    // Basin placement anchor, in block model pixel space.
    private static final float ANCHOR_PX_X = 4.5f;
    private static final float ANCHOR_PX_Y = 11.0f;
    private static final float ANCHOR_PX_Z = 8.0f;

    // Scrubbing wiggle tuning.
    private static final float SCRUB_AMP = 0.3125f;  // block-unit amplitude at dunkProgress == 1
    private static final float NORMAL_LIFT_PX = 1f; // lift along the body normal, in model pixels
    /**
     * Cosine and sine of 45°, used to split a length into equal x and y parts along the basin's
     * diagonal.
     */
    private static final float SQRT2_2 = 0.70710678f;

    private static final Vector3f ZERO = new Vector3f();

    /**
     * Water surface bounds in block-local units (0.0-1.0).
     */
    private static final float WATER_X0 = 0.1875f;   // model x=3/16
    private static final float WATER_X1 = 0.875f;    // model x=14/16
    private static final float WATER_Y = 0.65625f;   // model y=10.5/16
    private static final float WATER_Z0 = 0.125f;    // model z=2/16
    private static final float WATER_Z1 = 0.875f;    // model z=14/16

    // Translucent, mipped block-atlas render type for the tinted water
    // surface; writes color only.
    private static final RenderType WATER_RT = RenderType.create(
            "seamsandstitches:dye_basin_water", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS,
            1536, false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderType.RENDERTYPE_TRANSLUCENT_SHADER)
                    .setTextureState(RenderType.BLOCK_SHEET_MIPPED)
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setLightmapState(RenderStateShard.LIGHTMAP)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    public DyeBasinRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void render(DyeBasinBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight, int packedOverlay) {
        ItemStack stack = be.getHeldItem();
        if (!stack.isEmpty()) {
            Direction facing = be.getBlockState().getValue(DyeBasinBlock.FACING);
            // Maps facing to the basin's yaw: NORTH (180) gives 90, SOUTH (0) gives 270, EAST
            // (270) gives 0, WEST (90) gives 180.
            float yRot = 270.0F - facing.toYRot();

            // drives the scrub offset below
            float progress = be.getDunkProgress(partialTick);

            // scrub motion along the 45° body diagonal, in block units, plus
            // a small lift along its normal
            float anchorDX = -0.21875f; // -3.5/16, the unscrubbed x-anchor
            float anchorDY = 0.1875f;
            float anchorDZ = 0.0f;

            // At full progress scrub is 0.3125 blocks, which moves the item about 0.221 right and
            // 0.221 down along the (1, -1) diagonal.
            float scrub = progress * SCRUB_AMP;
            float scrubDX = scrub * SQRT2_2;
            float scrubDY = -scrub * SQRT2_2;

            // One model pixel is 0.0625 blocks, giving about 0.044 in both +x and +y, along (1, 1)
            // and so perpendicular to the scrub direction.
            float liftBlocks = (NORMAL_LIFT_PX / 16.0f);
            float liftDX = liftBlocks * SQRT2_2;
            float liftDY = liftBlocks * SQRT2_2;

            DyeBathRecipe recipe = lookupRecipe(be, stack);
            boolean isFullBlock = isFullCubeBlock(stack);

            // Values the recipe does not set fall back to defaults that depend on whether the item
            // is a full cube; with no recipe, fixed defaults are used.
            Vector3f displayRot, displayTrans, scale;
            if (recipe != null) {
                displayRot = recipe.displayRotation()
                        .orElse(isFullBlock ? new Vector3f(0f, 0f, 0f) : new Vector3f(0f, 0f, 90f));
                displayTrans = recipe.displayTranslation()
                        .orElse(isFullBlock ? new Vector3f(0f, 0.08f, 0f) : new Vector3f(0f, -0.025f, 0f));
                scale = recipe.displayScale()
                        .orElse(isFullBlock ? new Vector3f(1f, 1f, 0.5f) : new Vector3f(1f, 1f, 1f));
            } else {
                displayRot = new Vector3f(0f, 0f, 90f);
                displayTrans = new Vector3f(0f, 0.08f, 0f);
                scale = new Vector3f(1f, 1f, 1f);
            }

            // Balanced by the pop below, so none of these transforms reach the water surface.
            pose.pushPose();

            // Move to block center
            pose.translate(0.5, 0.5, 0.5);

            // Rotate whole system to match basin facing
            pose.mulPose(Axis.YP.rotationDegrees(yRot));

            // Move to the item anchor, offset by scrub and lift
            pose.translate(anchorDX + scrubDX + liftDX,
                    anchorDY + scrubDY + liftDY,
                    anchorDZ);

            // Tilt 45° about Z into body alignment
            pose.mulPose(Axis.ZP.rotationDegrees(-45.0f));

            // Apply display transforms
            pose.translate(displayTrans.x, displayTrans.y, displayTrans.z);
            // Rotations do not commute, so this fixed quarter turn and the Z, Y, X display
            // rotations must keep this call order.
            pose.mulPose(Axis.XP.rotationDegrees(90.0f));
            pose.mulPose(Axis.ZP.rotationDegrees(displayRot.z));
            pose.mulPose(Axis.YP.rotationDegrees(displayRot.y));
            pose.mulPose(Axis.XP.rotationDegrees(displayRot.x));
            // Scaling is skipped only when all three axes are exactly 1; the full-block default of
            // 0.5 on z halves the item's depth.
            if (scale.x != 1.0f || scale.y != 1.0f || scale.z != 1.0f) {
                pose.scale(scale.x, scale.y, scale.z);
            }

            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack, ItemDisplayContext.FIXED, packedLight, packedOverlay,
                    pose, buffer, be.getLevel(), 0);

            pose.popPose();

            // With an immediate BufferSource, pending batches are flushed so the item is submitted
            // before the water quad is added; other buffer kinds keep batching.
            if (buffer instanceof MultiBufferSource.BufferSource bs) {
                bs.endBatch();
            }
        }

        // the water surface is drawn only while the basin holds water
        if (be.getBlockState().getValue(DyeBasinBlock.HAS_WATER)) {
            // The water surface is drawn even when the basin holds no item.
            renderWaterSurface(be, pose, buffer, packedLight);
        }
    }

    /**
     * Draws the flat water plane, tinted per basin so a dyed bath reads as
     * colored water.
     */
    private static void renderWaterSurface(DyeBasinBlockEntity be, PoseStack pose,
                                           MultiBufferSource buffer, int packedLight) {
        TextureAtlasSprite sprite = Minecraft.getInstance().getModelManager()
                .getAtlas(InventoryMenu.BLOCK_ATLAS)
                .getSprite(ResourceLocation.withDefaultNamespace("block/water_still"));
        // Only the low 24 bits are read as RGB; alpha comes from the constant below.
        int color = waterColor(be);
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // 204 of 255.
        int a = 204; // ~80% opaque
        // getU and getV take 0-1 fractions, so the quad samples the same sub-rectangle of the
        // water texture that it covers in the block.
        float u0 = sprite.getU(WATER_X0), u1 = sprite.getU(WATER_X1);
        float v0 = sprite.getV(WATER_Z0), v1 = sprite.getV(WATER_Z1);
        // the quad is built in a block-centered local frame, rotated with the
        // basin facing like the held item above
        Direction facing = be.getBlockState().getValue(DyeBasinBlock.FACING);
        float yRot = 270.0F - facing.toYRot();
        // Local coordinates are the block-space bounds minus 0.5: 0.1875 becomes -0.3125, 0.875
        // becomes 0.375, and height 0.65625 becomes 0.15625.
        float x0 = -0.3125f, x1 = 0.375f, qy = 0.15625f;
        float z0 = -0.375f, z1 = 0.375f;    // model z=2/16, 14/16, local-centered
        pose.pushPose();
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(Axis.YP.rotationDegrees(yRot));
        VertexConsumer vc = buffer.getBuffer(WATER_RT);
        PoseStack.Pose mat = pose.last();
        // The four vertices form one QUADS primitive and must keep going around the rectangle in
        // order; the normal points straight up.
        vc.addVertex(mat, x0, qy, z0).setColor(r, g, b, a).setUv(u0, v0).setLight(packedLight).setNormal(mat, 0f, 1f, 0f);
        vc.addVertex(mat, x0, qy, z1).setColor(r, g, b, a).setUv(u0, v1).setLight(packedLight).setNormal(mat, 0f, 1f, 0f);
        vc.addVertex(mat, x1, qy, z1).setColor(r, g, b, a).setUv(u1, v1).setLight(packedLight).setNormal(mat, 0f, 1f, 0f);
        vc.addVertex(mat, x1, qy, z0).setColor(r, g, b, a).setUv(u1, v0).setLight(packedLight).setNormal(mat, 0f, 1f, 0f);
        pose.popPose();
    }

    /**
     * The dye's color when the basin carries one, else the biome's average
     * water color, else plain water blue. The biome branch needs a live level.
     */
    private static int waterColor(DyeBasinBlockEntity be) {
        DyeColor dye = be.getDyeColor();
        if (dye != null) {
            // The mask drops the alpha byte so the result matches the RGB-only biome and default
            // branches.
            return dye.getTextureDiffuseColor() & 0xFFFFFF;
        }
        if (be.getLevel() != null) {
            return BiomeColors.getAverageWaterColor(be.getLevel(), be.getBlockPos());
        }
        return 0x3F76E4; // default water color
    }

    /**
     * Picks the recipe whose display settings the basin renders with: a
     * matching recipe from this mod with custom display values, else any
     * matching recipe with custom display values, else the first recipe that
     * matches both the item and the basin's dye.
     */
    private static DyeBathRecipe lookupRecipe(DyeBasinBlockEntity be, ItemStack stack) {
        // Without a level there are no recipes, and the caller falls back to its no-recipe
        // defaults.
        if (be.getLevel() == null) return null;
        DyeColor dye = be.getDyeColor();
        DyeBathRecipe functional = null;
        DyeBathRecipe ownDisplay = null;
        DyeBathRecipe anyDisplay = null;
        for (RecipeHolder<DyeBathRecipe> holder :
                be.getLevel().getRecipeManager().getAllRecipesFor(Registration.DYE_BATH_RECIPE_TYPE.get())) {
            DyeBathRecipe r = holder.value();
            if (!r.ingredient().test(stack)) continue;
            // A recipe without a dye accepts any basin dye, but this branch matches only while the
            // basin holds a dye.
            if (dye != null && r.dye().map(d -> d == dye).orElse(true) && functional == null) {
                functional = r; // first match wins
            }
            if (hasCustomDisplay(r)) {
                if (ownDisplay == null && "seamsandstitches".equals(holder.id().getNamespace())) {
                    ownDisplay = r;
                }
                if (anyDisplay == null) {
                    anyDisplay = r;
                }
            }
        }
        // A recipe with display values outranks the functional match, and this mod's own namespace
        // outranks other namespaces.
        DyeBathRecipe display = ownDisplay != null ? ownDisplay : anyDisplay;
        return display != null ? display : functional;
    }

    private static boolean hasCustomDisplay(DyeBathRecipe r) {
        return r.displayRotation().isPresent()
                || r.displayTranslation().isPresent()
                || r.displayScale().isPresent();
    }

    private static boolean isFullCubeBlock(ItemStack stack) {
        if (stack.getItem() instanceof BlockItem bi) {
            try {
                // The shape is queried without a level; any exception counts as not a full cube.
                return Block.isShapeFullBlock(bi.getBlock().defaultBlockState().getShape(null, BlockPos.ZERO));
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }
}
