package com.callatro.seamsandstitches.compat.jei;

import com.callatro.seamsandstitches.recipe.DyeBathInput;
import com.callatro.seamsandstitches.recipe.DyeBathRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

/**
 * Per-color view of a {@link DyeBathRecipe}.
 *
 * Multi-dye recipes (no {@code dye} field) get exploded into one
 * {@code DyeBathDisplay} per {@link DyeColor}.
 */
public record DyeBathDisplay(DyeBathRecipe recipe, DyeColor color, ResourceLocation id, List<ItemStack> inputs,
		List<ItemStack> results) {

	/**
	 * Builds a display by enumerating the recipe's accepted input catalog.
	 *
	 * @return {@link Optional#empty()} if no candidate input produces a
	 *         result for this color.
	 */
	public static Optional<DyeBathDisplay> create(DyeBathRecipe recipe, DyeColor color, ResourceLocation id,
			HolderLookup.Provider registries) {
		List<ItemStack> inputs = new ArrayList<>();
		List<ItemStack> results = new ArrayList<>();

		// Each candidate is assembled alone at count 1. A candidate with an empty result is
		// dropped together with its input, keeping inputs and results index-aligned.
		for (ItemStack candidate : recipe.ingredient().getItems()) {
			ItemStack input = candidate.copyWithCount(1);
			ItemStack result = recipe.assemble(new DyeBathInput(input, color), registries);
			if (result.isEmpty()) {
				continue;
			}
			inputs.add(input);
			results.add(result);
		}

		// No candidate produces output for this color, so the caller leaves this display out.
		if (results.isEmpty()) {
			return Optional.empty();
		}
		return Optional.of(new DyeBathDisplay(recipe, color, id, List.copyOf(inputs), List.copyOf(results)));
	}
}
