/*
 * Registers two EMI categories, sewing and dye bath, each with its block item as icon and
 * workstation, and turns every loaded recipe of the two recipe types into EMI recipe views. Sewing
 * recipes map one-to-one to `SewingPatternEmiRecipe`. Dye-bath recipes with a fixed dye give one
 * `DyeBathEmiRecipe`, and those without one give one view per `DyeColor`. `DYE_BASIN_CATEGORY` is
 * read by `DyeBathEmiRecipe` and `SEWING_CATEGORY` by `SewingPatternEmiRecipe`, so both fields
 * must be set before any view is built.
 */
package com.callatro.seamsandstitches.compat.emi;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;

/**
 * EMI (Extended Minecraft Interface) integration.
 * Registers the mod's custom recipe categories and all relevant recipes.
 */
@EmiEntrypoint
public class SeamsAndStitchesEmiPlugin implements EmiPlugin {

	/**
	 * The same item stack serves as both the full and the simplified category icon.
	 */
	public static final EmiRecipeCategory SEWING_CATEGORY = new EmiRecipeCategory(
			SeamsAndStitches.resourceLocation("sewing_pattern"),
			EmiStack.of(Registration.TAILORING_BENCH_ITEM.get()),
			EmiStack.of(Registration.TAILORING_BENCH_ITEM.get()));

	public static final EmiRecipeCategory DYE_BASIN_CATEGORY = new EmiRecipeCategory(
			SeamsAndStitches.resourceLocation("dye_bath"),
			EmiStack.of(Registration.DYE_BASIN_ITEM.get()),
			EmiStack.of(Registration.DYE_BASIN_ITEM.get()));

	@Override
	public void register(EmiRegistry registry) {
		registry.addCategory(SEWING_CATEGORY);
		registry.addWorkstation(SEWING_CATEGORY, EmiStack.of(Registration.TAILORING_BENCH_ITEM.get()));

		// Recipes come from the registry's recipe manager, and each holder's id becomes the EMI
		// recipe id.
		registry.getRecipeManager()
				.getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get())
				.forEach(holder -> registry.addRecipe(
						new SewingPatternEmiRecipe(holder.value(), holder.id())));

		registry.addCategory(DYE_BASIN_CATEGORY);
		registry.addWorkstation(DYE_BASIN_CATEGORY, EmiStack.of(Registration.DYE_BASIN_ITEM.get()));

		registry.getRecipeManager()
				.getAllRecipesFor(Registration.DYE_BATH_RECIPE_TYPE.get())
				.forEach(holder -> {
					var recipe = holder.value();
					// The recipe's fixed dye color decides between one view and one view per
					// color.
					if (recipe.dye().isPresent()) {
						registry.addRecipe(new DyeBathEmiRecipe(recipe, recipe.dye().get(), holder.id()));
					} else {
						// One synthetic entry per dye color for recipes that accept any dye
						for (DyeColor color : DyeColor.values()) {
							// Each per-color id keeps the recipe's namespace and uses the path "/"
							// + path + "/" + color, so mod:wool_bath with red becomes
							// mod:/wool_bath/red, giving each color its own id.
							ResourceLocation syntheticId = ResourceLocation.fromNamespaceAndPath(
									holder.id().getNamespace(),
									"/" + holder.id().getPath() + "/" + color.getSerializedName());
							registry.addRecipe(new DyeBathEmiRecipe(recipe, color, syntheticId));
						}
					}
				});
	}
}
