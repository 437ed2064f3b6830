/*
 * Builds the EMI view of one dye color of a dye-bath recipe, laid out as one row: three input
 * slots, an arrow, then the output slot. The constructor fills `inputs` in a fixed order (the
 * recipe's ingredient, a water bucket, the dye item for the color) and adds one output from
 * `buildOutput`. `addWidgets` then reads `inputs` by index 0 to 2 and `outputs` at its first
 * entry, so it depends on that exact order and count.
 */
package com.callatro.seamsandstitches.compat.emi;

import com.callatro.seamsandstitches.recipe.DyeBathRecipe;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;

/**
 * EMI display for a Dye Bath recipe with a single dye color:
 * input + water bucket + dye → dyed output.
 */
public class DyeBathEmiRecipe extends BasicEmiRecipe {

	private static final int SLOT_SIZE = 18;
	private static final int ARROW_WIDTH = 24;
	private static final int ARROW_HEIGHT = 17;
	private static final int PADDING = 4;

	public DyeBathEmiRecipe(DyeBathRecipe recipe, DyeColor color, ResourceLocation id) {
		// Width is 3*18 + 4 + 24 + 4 + 18 = 104 pixels and height is one slot, 18, matching the
		// single row that addWidgets draws.
		super(SeamsAndStitchesEmiPlugin.DYE_BASIN_CATEGORY, id,
				3 * SLOT_SIZE + PADDING + ARROW_WIDTH + PADDING + SLOT_SIZE,
				SLOT_SIZE);

		inputs.add(EmiIngredient.of(recipe.ingredient()));
		inputs.add(EmiStack.of(Items.WATER_BUCKET));
		inputs.add(EmiStack.of(DyeItem.byColor(color)));

		outputs.add(EmiStack.of(buildOutput(recipe, color)));
	}

	/**
	 * Tries three sources in order, falling through when one fails: the result pattern for this
	 * color, then the recipe's fixed result, then the first matching input stack tinted with the
	 * dye color.
	 */
	private static ItemStack buildOutput(DyeBathRecipe recipe, DyeColor color) {
		if (recipe.resultPattern().isPresent()) {
			// A pattern such as "mod:{color}_cloth" with red becomes "mod:red_cloth".
			String itemId = recipe.resultPattern().get().replace("{color}", color.getSerializedName());
			Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
			// The registry lookup yields AIR when the id is unknown, so that case falls through to
			// the next source instead of showing air.
			if (item != Items.AIR) {
				return new ItemStack(item);
			}
		}

		if (recipe.result().isPresent()) {
			return recipe.result().get().copy();
		}

		ItemStack[] stacks = recipe.ingredient().getItems();
		if (stacks.length > 0) {
			ItemStack output = stacks[0].copyWithCount(1);
			// The mask keeps only the 24 RGB bits and drops any alpha byte.
			int colorRGB = color.getTextureDiffuseColor() & 0xFFFFFF;
			output.set(DataComponents.DYED_COLOR, new DyedItemColor(colorRGB, false));
			return output;
		}
		// Reached only when the ingredient has no matching items.
		return ItemStack.EMPTY;
	}

	@Override
	public void addWidgets(WidgetHolder widgets) {
		for (int i = 0; i < 3; i++) {
			widgets.addSlot(inputs.get(i), i * SLOT_SIZE, 0);
		}

		// The arrow starts at 3*18 + 4 = 58, and the output slot at 58 + 24 + 4 = 86, which leaves
		// it flush with the right edge at 104.
		int arrowX = 3 * SLOT_SIZE + PADDING;
		int arrowY = 0;
		widgets.addTexture(EmiTexture.EMPTY_ARROW, arrowX, arrowY);

		int outputX = arrowX + ARROW_WIDTH + PADDING;
		widgets.addSlot(outputs.getFirst(), outputX, 0).recipeContext(this);
	}
}
