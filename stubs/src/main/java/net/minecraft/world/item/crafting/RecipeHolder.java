// Stand-in for Minecraft 1.21.1's RecipeHolder: only what the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
    public boolean equals(Object o) { return o instanceof RecipeHolder<?> h && id.equals(h.id); }
    public int hashCode() { return id.hashCode(); }
    public String toString() { return id.toString(); }
}
