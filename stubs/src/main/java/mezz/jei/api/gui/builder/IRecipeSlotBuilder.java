// Stand-in for JEI 19's IRecipeSlotBuilder: only what the mod calls.
package mezz.jei.api.gui.builder;

import mezz.jei.api.gui.placement.IPlaceable;

public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder>, IPlaceable<IRecipeSlotBuilder> {
    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();
}
