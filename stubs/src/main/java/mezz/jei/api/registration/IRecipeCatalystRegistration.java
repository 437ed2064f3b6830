// Stand-in for JEI 19's IRecipeCatalystRegistration: only what the mod calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);

    default void addRecipeCatalyst(ItemLike itemLike, RecipeType<?>... recipeTypes) {
        addRecipeCatalyst(new ItemStack(itemLike), recipeTypes);
    }
}
