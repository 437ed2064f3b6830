// Stand-in for JEI 19's plugin runtime: runs one plugin and records what it registers and each recipe's layout.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class PluginRecorder implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final List<Catalyst> catalysts = new ArrayList<>();
    public final List<Layout> layouts = new ArrayList<>();

    public record Catalyst(ItemStack stack, RecipeType<?> type) {
    }

    public record ItemDrawable(ItemStack stack) implements IDrawable {
        public int getWidth() {
            return 16;
        }

        public int getHeight() {
            return 16;
        }

        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            guiGraphics.renderItem(stack, xOffset, yOffset);
        }
    }

    /**
     * JEI also calls the plugin's other hooks; this stub calls only these three, in this order,
     * then lays out every recipe of each registered category at once, while JEI lays a recipe out
     * when it is shown. Recipes whose type no category claims get no layout.
     */
    public static PluginRecorder run(IModPlugin plugin) {
        PluginRecorder r = new PluginRecorder();
        plugin.registerCategories(r);
        plugin.registerRecipes(r);
        plugin.registerRecipeCatalysts(r);
        for (IRecipeCategory<?> c : r.categories) {
            r.recipes.getOrDefault(c.getRecipeType(), List.of()).forEach(recipe -> r.layouts.add(new Layout(c, recipe)));
        }
        return r;
    }

    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    public IGuiHelper getGuiHelper() {
        return this;
    }

    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new ItemDrawable(stack.copy());
    }

    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(Arrays.asList(recipeCategories));
    }

    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(list);
    }

    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) {
            catalysts.add(new Catalyst(ingredient.copy(), type));
        }
    }

    public static final class Layout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder {
        public final IRecipeCategory<?> category;
        public final Object recipe;
        public final ResourceLocation registryName;
        public final List<Slot> slots = new ArrayList<>();
        public final List<List<Slot>> focusLinks = new ArrayList<>();
        public final List<Slot> arrows = new ArrayList<>();

        @SuppressWarnings("unchecked")
        <T> Layout(IRecipeCategory<T> category, Object recipe) {
            this.category = category;
            this.recipe = recipe;
            // Always an empty focus group, whereas JEI passes the ingredients the player is
            // looking up.
            IFocusGroup none = new IFocusGroup() {
            };
            category.setRecipe(this, (T) recipe, none);
            category.createRecipeExtras(this, (T) recipe, none);
            registryName = category.getRegistryName((T) recipe);
        }

        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            return add(slots, new Slot(role, true).setPosition(x, y));
        }

        public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
            return add(slots, new Slot(role, false));
        }

        public void createFocusLink(IIngredientAcceptor<?>... links) {
            focusLinks.add(Arrays.stream(links).map(Slot.class::cast).toList());
        }

        public IPlaceable<?> addRecipeArrow() {
            return add(arrows, new Slot(RecipeIngredientRole.RENDER_ONLY, true));
        }

        private static Slot add(List<Slot> list, IRecipeSlotBuilder slot) {
            list.add((Slot) slot);
            return (Slot) slot;
        }
    }

    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final boolean visible;
        public int x, y;
        public String background = "";
        public final List<ItemStack> stacks = new ArrayList<>();

        Slot(RecipeIngredientRole role, boolean visible) {
            this.role = role;
            this.visible = visible;
        }

        public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
            itemStacks.forEach(this::addItemStack);
            return this;
        }

        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack.copy());
            return this;
        }

        public IRecipeSlotBuilder setPosition(int xPos, int yPos) {
            x = xPos;
            y = yPos;
            return this;
        }

        /**
         * Only records which background was asked for as a label; JEI draws the slot background.
         */
        public IRecipeSlotBuilder setStandardSlotBackground() {
            background = "standard";
            return this;
        }

        public IRecipeSlotBuilder setOutputSlotBackground() {
            background = "output";
            return this;
        }
    }
}
