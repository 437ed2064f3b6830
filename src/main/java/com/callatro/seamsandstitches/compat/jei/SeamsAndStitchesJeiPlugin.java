/*
 * Connects the mod to JEI: registers the sewing and dye-bath categories, feeds them recipes read
 * from the loaded client level, and marks the tailoring bench and dye basin as their catalysts.
 * Sewing recipe holders pass to their category unchanged. Dye-bath recipes are first expanded by
 * `dyeBathDisplays` into per-color `DyeBathDisplay` objects, dropping any color for which no input
 * can be assembled. If JEI asks for recipes while no client level is loaded, nothing is
 * registered.
 */
package com.callatro.seamsandstitches.compat.jei;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.recipe.DyeBathRecipe;
import com.callatro.seamsandstitches.sewing.SewingPattern;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

@JeiPlugin
public class SeamsAndStitchesJeiPlugin implements IModPlugin {

	private static final ResourceLocation PLUGIN_UID = SeamsAndStitches.resourceLocation("jei_plugin");

	@Override
	public ResourceLocation getPluginUid() {
		return PLUGIN_UID;
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		var guiHelper = registration.getJeiHelpers().getGuiHelper();
		registration.addRecipeCategories(
				new SewingPatternRecipeCategory(guiHelper),
				new DyeBathRecipeCategory(guiHelper));
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Recipes and registry access are read from the client world, so they exist only once a
		// level is loaded.
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null) {
			return;
		}

		List<RecipeHolder<SewingPattern>> sewing = level.getRecipeManager()
				.getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get());
		// The holders need no conversion because the sewing category's type wraps the vanilla
		// recipe type.
		registration.addRecipes(SewingPatternRecipeCategory.RECIPE_TYPE, sewing);

		registration.addRecipes(DyeBathRecipeCategory.RECIPE_TYPE, dyeBathDisplays(level));
	}

	@Override
	public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
		registration.addRecipeCatalyst(
				Registration.TAILORING_BENCH_ITEM.get(),
				SewingPatternRecipeCategory.RECIPE_TYPE);

		registration.addRecipeCatalyst(
				Registration.DYE_BASIN_ITEM.get(),
				DyeBathRecipeCategory.RECIPE_TYPE);
	}

	/**
	 * A fixed-dye recipe gives at most one display under its own id. Any other recipe gives up to
	 * one display per DyeColor, each with the path suffixed by "/" and the color name; for
	 * example, mod:wool_bath becomes mod:wool_bath/red. `create` returns empty when no candidate
	 * input assembles for that color, and such colors are skipped.
	 */
	private static List<DyeBathDisplay> dyeBathDisplays(Level level) {
		// The registry lookup is passed through to `recipe.assemble` when each display is built.
		HolderLookup.Provider registries = level.registryAccess();
		List<DyeBathDisplay> displays = new ArrayList<>();

		for (RecipeHolder<DyeBathRecipe> holder : level.getRecipeManager()
				.getAllRecipesFor(Registration.DYE_BATH_RECIPE_TYPE.get())) {
			DyeBathRecipe recipe = holder.value();

			if (recipe.dye().isPresent()) {
				DyeBathDisplay.create(recipe, recipe.dye().get(), holder.id(), registries)
						.ifPresent(displays::add);
				continue;
			}

			for (DyeColor color : DyeColor.values()) {
				ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
						holder.id().getNamespace(),
						holder.id().getPath() + "/" + color.getSerializedName());
				DyeBathDisplay.create(recipe, color, id, registries).ifPresent(displays::add);
			}
		}

		return displays;
	}
}
