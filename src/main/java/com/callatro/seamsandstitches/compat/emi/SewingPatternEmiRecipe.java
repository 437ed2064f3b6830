/*
 * Builds the EMI view of a sewing recipe: merged ingredient slots fill a grid three columns wide,
 * followed by a vertically centered arrow and output slot. Ingredients are keyed by the item of
 * their first matching stack. The first ingredient seen for a key is kept, and the number of
 * ingredients sharing that key becomes the slot amount. `computeHeight` repeats the same keying to
 * size the grid before the constructor can fill `inputs`, so both must key ingredients alike or
 * rows and slots will disagree.
 */
package com.callatro.seamsandstitches.compat.emi;

import com.callatro.seamsandstitches.sewing.SewingPattern;

import dev.emi.emi.api.recipe.BasicEmiRecipe;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * EMI display for a Sewing Stitch Pattern recipe.
 *
 * Groups identical ingredients into one slot each, drawn in a grid three
 * columns wide, with one output slot to the right.
 */
public class SewingPatternEmiRecipe extends BasicEmiRecipe {

	private static final int COLS = 3;
	private static final int SLOT_SIZE = 18;
	private static final int ARROW_WIDTH = 24;
	private static final int ARROW_HEIGHT = 17;
	private static final int PADDING = 4;

	public SewingPatternEmiRecipe(SewingPattern recipe, ResourceLocation id) {
		// The width follows the same sum as the dye-bath view, 104 pixels. The height has to come
		// from a static helper because the super call must come before the grouping below.
		super(SeamsAndStitchesEmiPlugin.SEWING_CATEGORY, id,
				COLS * SLOT_SIZE + PADDING + ARROW_WIDTH + PADDING + SLOT_SIZE,
				computeHeight(recipe));

		// LinkedHashMap keeps slots in first-seen ingredient order.
		Map<Item, Ingredient> grouped = new LinkedHashMap<>();
		Map<Item, Integer> counts = new LinkedHashMap<>();
		for (Ingredient ing : recipe.getIngredients()) {
			ItemStack[] items = ing.getItems();
			// Ingredients that match no items are dropped, since they have no key.
			if (items.length == 0) continue;
			Item key = items[0].getItem();
			grouped.putIfAbsent(key, ing);
			counts.merge(key, 1, Integer::sum);
		}

		for (var entry : grouped.entrySet()) {
			// The count becomes the displayed amount, so three identical ingredients show as one
			// slot with amount 3.
			inputs.add(EmiIngredient.of(entry.getValue(), counts.get(entry.getKey())));
		}

		outputs.add(EmiStack.of(recipe.getOutput()));
	}

	private static int computeHeight(SewingPattern recipe) {
		Map<Item, Integer> seen = new LinkedHashMap<>();
		for (Ingredient ing : recipe.getIngredients()) {
			ItemStack[] items = ing.getItems();
			if (items.length > 0) seen.put(items[0].getItem(), 1);
		}
		// This is a ceiling division: 4 distinct items give (4 + 2) / 3 = 2 rows, or 36 pixels.
		// Zero items still reserve one row.
		int rows = Math.max(1, (seen.size() + COLS - 1) / COLS);
		return rows * SLOT_SIZE;
	}

	@Override
	public void addWidgets(WidgetHolder widgets) {
		for (int i = 0; i < inputs.size(); i++) {
			int col = i % COLS;
			int row = i / COLS;
			widgets.addSlot(inputs.get(i), col * SLOT_SIZE, row * SLOT_SIZE);
		}

		int arrowX = COLS * SLOT_SIZE + PADDING;
		// With a height of 36 the arrow sits at (36 - 17) / 2 = 9 and the output at (36 - 18) / 2
		// = 9, so both stay centered on the grid.
		int arrowY = (getDisplayHeight() - ARROW_HEIGHT) / 2;
		widgets.addTexture(EmiTexture.EMPTY_ARROW, arrowX, arrowY);

		int outputX = arrowX + ARROW_WIDTH + PADDING;
		int outputY = (getDisplayHeight() - SLOT_SIZE) / 2;
		widgets.addSlot(outputs.get(0), outputX, outputY).recipeContext(this);
	}
}
