/*
 * Removes shapeless recipes that take a dye and output a colored bed, carpet or wool from the
 * server's recipe manager each time data reloads. A listener added on AddReloadListenerEvent runs
 * removeShapelessDyeRecipes. That method collects the ids of matching recipes whose suffix has its
 * dye basin override enabled, then hands the manager the list without them. Both config switches
 * are read at reload time.
 */
package com.callatro.seamsandstitches;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Removes {@link ShapelessRecipe}s that use a dye and produce a colored variant (bed, carpet or wool)
 * whose Dye Basin override is enabled, so the {@link RecipeManager} no longer offers them.
 */
@EventBusSubscriber(modid = "seamsandstitches")
public class DyeRecipeOverrideHandler {

    // Last path component (after stripping color prefix) → config id
    private static final Map<String, String> SUFFIX_TO_CONFIG = Map.of(
        "bed",    "bed",
        "carpet", "carpet",
        "wool",   "wool"
    );

    /**
     * Captures the recipe manager of the server resources being loaded, so the listener filters
     * that instance rather than looking one up later.
     */
    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        RecipeManager recipeManager = event.getServerResources().getRecipeManager();
        event.addListener(new RecipeFilterListener(recipeManager));
    }

    private static class RecipeFilterListener extends SimplePreparableReloadListener<Void> {
        private final RecipeManager recipeManager;

        RecipeFilterListener(RecipeManager recipeManager) {
            this.recipeManager = recipeManager;
        }

        /**
         * No off-thread work is needed; prepare returns null and all filtering happens in apply.
         */
        @Override
        protected Void prepare(ResourceManager manager, ProfilerFiller profiler) { return null; }

        @Override
        protected void apply(Void prepared, ResourceManager manager, ProfilerFiller profiler) {
            removeShapelessDyeRecipes(recipeManager);
        }
    }

    private static void removeShapelessDyeRecipes(RecipeManager manager) {
        // With the global switch off nothing is removed, even if individual dye basin overrides
        // are enabled.
        if (!SeamsAndStitchesConfig.DISABLE_SHAPELESS_DYE_RECIPES.get()) return;

        // Ids are gathered first and dropped in a second pass, so the manager's collection is not
        // changed while it is being iterated.
        Set<ResourceLocation> toRemove = new HashSet<>();

        for (RecipeHolder<?> holder : manager.getRecipes()) {
            if (!(holder.value() instanceof ShapelessRecipe shapeless)) continue;
            if (!hasDyeIngredient(shapeless.getIngredients())) continue;

            Item result;
            // Any exception while resolving the result skips that recipe, leaving it loaded.
            try {
                result = shapeless.getResultItem(null).getItem();
            } catch (Exception e) {
                continue;
            }

            for (Map.Entry<String, String> entry : SUFFIX_TO_CONFIG.entrySet()) {
                // A suffix counts only when its own override is on; with wool enabled and carpet
                // disabled, red_wool recipes go but red_carpet recipes stay.
                if (!SeamsAndStitchesConfig.isDyeBasinOverrideEnabled(entry.getValue())) continue;
                if (matchesSuffix(result, entry.getKey())) {
                    toRemove.add(holder.id());
                    break;
                }
            }
        }

        if (toRemove.isEmpty()) return;

        // replaceRecipes takes the whole set, so every unmarked recipe is passed back in.
        List<RecipeHolder<?>> filtered = manager.getRecipes().stream()
                .filter(h -> !toRemove.contains(h.id()))
                .toList();
        manager.replaceRecipes(filtered);
        SeamsAndStitches.LOGGER.debug("DyeRecipeOverrideHandler: removed {} shapeless dye recipe(s)", toRemove.size());
    }

    /**
     * True as soon as any ingredient accepts at least one DyeItem; tag ingredients are expanded by
     * getItems, and an empty list gives false.
     */
    private static boolean hasDyeIngredient(List<Ingredient> ingredients) {
        for (Ingredient ingredient : ingredients) {
            if (Arrays.stream(ingredient.getItems())
                    .anyMatch(s -> s.getItem() instanceof DyeItem)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesSuffix(Item item, String suffix) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        if (id == null) return false;
        String path = id.getPath();
        for (DyeColor color : DyeColor.values()) {
            // Only the path is compared, so the namespace is ignored; light_blue_bed matches
            // suffix bed, while red_wool_slab or plain wool does not.
            if (path.equals(color.getSerializedName() + "_" + suffix)) return true;
        }
        return false;
    }
}
