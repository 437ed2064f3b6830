/*
 * Defines the JEI category that draws a `DyeBathDisplay` as one row: accepted inputs, water
 * bucket, dye item, arrow, then the dyed results. All positions are fixed constants: width 104,
 * height 18, arrow at x 58, output at x 86. `setRecipe` places the slots, `createRecipeExtras`
 * adds the arrow, and `getRegistryName` hands JEI the display's own id. That id is a per-color id
 * for recipes that accept any dye.
 */
package com.callatro.seamsandstitches.compat.jei;

import com.callatro.seamsandstitches.Registration;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * JEI category for dye bath recipes: input + water + dye → dyed output.
 */
public class DyeBathRecipeCategory extends AbstractRecipeCategory<DyeBathDisplay> {

	public static final RecipeType<DyeBathDisplay> RECIPE_TYPE = RecipeType.create(
			"seamsandstitches", "dye_bath", DyeBathDisplay.class);

	private static final int INPUT_SLOTS = 3;
	private static final int SLOT_SIZE = 18;
	private static final int ARROW_WIDTH = 24;
	private static final int ARROW_HEIGHT = 17;
	private static final int PADDING = 4;

	/**
	 * 3*18 + 4 + 24 + 4 + 18 = 104.
	 */
	private static final int WIDTH = INPUT_SLOTS * SLOT_SIZE + PADDING + ARROW_WIDTH + PADDING + SLOT_SIZE;
	private static final int HEIGHT = SLOT_SIZE;

	private static final int ARROW_X = INPUT_SLOTS * SLOT_SIZE + PADDING;
	private static final int ARROW_Y = 0;

	private static final int OUTPUT_X = ARROW_X + ARROW_WIDTH + PADDING;

	public DyeBathRecipeCategory(IGuiHelper guiHelper) {
		super(RECIPE_TYPE,
				Component.translatable("jei.category.seamsandstitches.dye_bath"),
				guiHelper.createDrawableItemLike(Registration.DYE_BASIN_ITEM.get()),
				WIDTH, HEIGHT);
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, DyeBathDisplay display, IFocusGroup focuses) {
		// The input slot cycles through every accepted input, and the output slot through their
		// results at matching indices.
		var input = builder.addInputSlot(0, 0)
				.setStandardSlotBackground()
				.addItemStacks(display.inputs());

		builder.addInputSlot(SLOT_SIZE, 0)
				.setStandardSlotBackground()
				.addItemStack(new ItemStack(Items.WATER_BUCKET));

		builder.addInputSlot(2 * SLOT_SIZE, 0)
				.setStandardSlotBackground()
				.addItemStack(new ItemStack(DyeItem.byColor(display.color())));

		var output = builder.addOutputSlot(OUTPUT_X, 0)
				.setOutputSlotBackground()
				.addItemStacks(display.results());

		// Linking the two slots keeps the shown input and result in step. This relies on
		// `DyeBathDisplay` adding each input and its result together, so the lists line up index
		// by index.
		builder.createFocusLink(input, output);
	}

	@Override
	public void createRecipeExtras(IRecipeExtrasBuilder builder, DyeBathDisplay display, IFocusGroup focuses) {
		builder.addRecipeArrow().setPosition(ARROW_X, ARROW_Y);
	}

	@Override
	public ResourceLocation getRegistryName(DyeBathDisplay display) {
		// Per-color displays of one recipe carry distinct ids, such as wool_bath/red and
		// wool_bath/blue.
		return display.id();
	}
}
