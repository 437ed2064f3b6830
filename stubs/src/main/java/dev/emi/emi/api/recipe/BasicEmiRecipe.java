// Stand-in for EMI 1.1's BasicEmiRecipe: only what the mod calls.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public abstract class BasicEmiRecipe implements EmiRecipe {
    protected EmiRecipeCategory category;
    protected ResourceLocation id;
    protected int width, height;
    protected List<EmiIngredient> inputs = new ArrayList<>();
    protected List<EmiIngredient> catalysts = new ArrayList<>();
    protected List<EmiStack> outputs = new ArrayList<>();

    public BasicEmiRecipe(EmiRecipeCategory category, ResourceLocation id, int width, int height) {
        this.category = category;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public EmiRecipeCategory getCategory() {
        return category;
    }

    public ResourceLocation getId() {
        return id;
    }

    public List<EmiIngredient> getInputs() {
        return inputs;
    }

    public List<EmiIngredient> getCatalysts() {
        return catalysts;
    }

    public List<EmiStack> getOutputs() {
        return outputs;
    }

    public int getDisplayWidth() {
        return width;
    }

    public int getDisplayHeight() {
        return height;
    }
}
