/*
 * Defines the JEI category that shows a sewing recipe as a grid of merged input slots, three
 * columns by two rows, plus a centered arrow and output. `groupIngredients` keys each ingredient
 * by the item of its first matching stack. It keeps the first ingredient per key and sets every
 * shown stack's size to the number of ingredients sharing that key. `setRecipe` places up to six
 * groups in the grid in first-seen order and registers the rest as invisible inputs. The
 * category's recipe type wraps the vanilla sewing recipe type, so it takes recipe holders
 * directly.
 */
package com.callatro.seamsandstitches.compat.jei;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.sewing.SewingPattern;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * JEI category for {@link SewingPattern} — 3×2 input grid + output + arrow.
 */
public class SewingPatternRecipeCategory extends AbstractRecipeCategory<RecipeHolder<SewingPattern>> {

	public static final RecipeType<RecipeHolder<SewingPattern>> RECIPE_TYPE =
			RecipeType.createFromVanilla(Registration.SEWING_PATTERN_TYPE.get());

	private static final int COLS = 3;
	private static final int ROWS = 2;
	private static final int SLOT_SIZE = 18;
	private static final int ARROW_WIDTH = 24;
	private static final int ARROW_HEIGHT = 17;
	private static final int PADDING = 4;
	/**
	 * The grid holds six slots, and groups beyond that get no visible slot.
	 */
	private static final int MAX_VISIBLE_INPUTS = COLS * ROWS;

	private static final int WIDTH = COLS * SLOT_SIZE + PADDING + ARROW_WIDTH + PADDING + SLOT_SIZE;
	/**
	 * The height is 36, which puts both the arrow and the output at y 9: (36 - 17) / 2 and (36 -
	 * 18) / 2 both give 9 with integer division.
	 */
	private static final int HEIGHT = ROWS * SLOT_SIZE;

	private static final int ARROW_X = COLS * SLOT_SIZE + PADDING;
	private static final int ARROW_Y = (HEIGHT - ARROW_HEIGHT) / 2;

	private static final int OUTPUT_X = ARROW_X + ARROW_WIDTH + PADDING;
	private static final int OUTPUT_Y = (HEIGHT - SLOT_SIZE) / 2;

	public SewingPatternRecipeCategory(IGuiHelper guiHelper) {
		super(RECIPE_TYPE,
				Component.translatable("jei.category.seamsandstitches.sewing_pattern"),
				guiHelper.createDrawableItemLike(Registration.TAILORING_BENCH_ITEM.get()),
				WIDTH, HEIGHT);
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<SewingPattern> holder, IFocusGroup focuses) {
		List<List<ItemStack>> inputs = groupIngredients(holder.value());

		for (int i = 0; i < inputs.size(); i++) {
			if (i < MAX_VISIBLE_INPUTS) {
				// Slots fill row by row, so index 4 lands at column 1, row 1, which is pixel (18,
				// 18).
				int col = i % COLS;
				int row = i / COLS;
				builder.addInputSlot(col * SLOT_SIZE, row * SLOT_SIZE)
						.setStandardSlotBackground()
						.addItemStacks(inputs.get(i));
			} else {
				// Inputs beyond the grid stay searchable without a visible slot
				builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
						.addItemStacks(inputs.get(i));
			}
		}

		builder.addOutputSlot(OUTPUT_X, OUTPUT_Y)
				.setOutputSlotBackground()
				.addItemStack(holder.value().getOutput());
	}

	@Override
	public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<SewingPattern> holder, IFocusGroup focuses) {
		builder.addRecipeArrow().setPosition(ARROW_X, ARROW_Y);
	}

	@Override
	public ResourceLocation getRegistryName(RecipeHolder<SewingPattern> holder) {
		return holder.id();
	}

	/**
	 * Returns one stack list per distinct first-matching item, in first-seen order.
	 */
	private static List<List<ItemStack>> groupIngredients(SewingPattern pattern) {
		Map<Item, Ingredient> byItem = new LinkedHashMap<>();
		Map<Item, Integer> counts = new LinkedHashMap<>();

		for (Ingredient ingredient : pattern.getIngredients()) {
			ItemStack[] matching = ingredient.getItems();
			// An ingredient that matches no items has no key and is left out of the display.
			if (matching.length == 0) {
				continue;
			}
			Item key = matching[0].getItem();
			byItem.putIfAbsent(key, ingredient);
			// Three ingredients keyed to the same item give a count of 3.
			counts.merge(key, 1, Integer::sum);
		}

		List<List<ItemStack>> grouped = new ArrayList<>(byItem.size());
		for (var entry : byItem.entrySet()) {
			int count = counts.get(entry.getKey());
			List<ItemStack> stacks = new ArrayList<>();
			for (ItemStack stack : entry.getValue().getItems()) {
				// Every alternative of the kept ingredient is shown at the group count, so a slot
				// reads, for example, x3 on each stack it cycles through.
				stacks.add(stack.copyWithCount(count));
			}
			grouped.add(stacks);
		}
		return grouped;
	}
}
