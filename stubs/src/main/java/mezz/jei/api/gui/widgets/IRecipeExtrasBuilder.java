// Stand-in for JEI 19's IRecipeExtrasBuilder: only what the mod calls.
package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.placement.IPlaceable;

public interface IRecipeExtrasBuilder {
    IPlaceable<?> addRecipeArrow();
}
