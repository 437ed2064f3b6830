// Stand-in for Minecraft 1.21.1's ReloadableServerResources: only what the mod calls.
package net.minecraft.server;

import net.minecraft.world.item.crafting.RecipeManager;

public class ReloadableServerResources {
    private final RecipeManager recipes;
    private final ServerAdvancementManager advancements;

    /**
     * Takes both managers ready-made, unlike vanilla, whose constructor builds them itself from
     * registry access.
     */
    public ReloadableServerResources(RecipeManager recipes, ServerAdvancementManager advancements) {
        this.recipes = recipes;
        this.advancements = advancements;
    }

    public RecipeManager getRecipeManager() { return recipes; }

    public ServerAdvancementManager getAdvancements() { return advancements; }
}
