// Stand-in for EMI 1.1's plugin runtime: runs one plugin and records its categories, workstations, recipes and widgets.
package dev.emi.emi.registry;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.item.crafting.RecipeManager;

public final class PluginRecorder implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    public final List<Display> displays = new ArrayList<>();
    private final RecipeManager recipeManager;

    public PluginRecorder(RecipeManager recipeManager) {
        this.recipeManager = recipeManager;
    }

    public static PluginRecorder run(EmiPlugin plugin, RecipeManager recipeManager) {
        PluginRecorder r = new PluginRecorder(recipeManager);
        plugin.register(r);
        // Widgets of every recorded recipe are built once, right after register, each into its own
        // Display; EMI itself builds a recipe's widgets only when that recipe is shown.
        for (EmiRecipe recipe : r.recipes) {
            Display display = new Display(recipe);
            recipe.addWidgets(display);
            r.displays.add(display);
        }
        return r;
    }

    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation);
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    public static final class Display implements WidgetHolder {
        public final EmiRecipe recipe;
        public final List<Widget> widgets = new ArrayList<>();

        Display(EmiRecipe recipe) {
            this.recipe = recipe;
        }

        public int getWidth() {
            return recipe.getDisplayWidth();
        }

        public int getHeight() {
            return recipe.getDisplayHeight();
        }

        public <T extends Widget> T add(T widget) {
            widgets.add(widget);
            return widget;
        }
    }
}
