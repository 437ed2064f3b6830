/*
 * Reads and writes DisabledRecipe, which holds only an output stack. Datapack JSON gives that
 * stack under the "output" key, and network sync writes then reads that one stack, so fromNetwork
 * must read exactly what toNetwork writes.
 */
package com.callatro.seamsandstitches.recipe;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.jetbrains.annotations.NotNull;

public class DisabledRecipeSerializer implements RecipeSerializer<DisabledRecipe> {

    @Override
    @NotNull
    public DisabledRecipe fromJson(@NotNull ResourceLocation id, @NotNull JsonObject json) {
        // GsonHelper.getAsJsonObject throws if "output" is missing or not an object, so a
        // malformed recipe file fails at load.
        ItemStack output = ShapedRecipe.itemStackFromJson(GsonHelper.getAsJsonObject(json, "output"));
        return new DisabledRecipe(output);
    }

    @Override
    public DisabledRecipe fromNetwork(@NotNull ResourceLocation id, @NotNull FriendlyByteBuf buf) {
        return new DisabledRecipe(buf.readItem());
    }

    @Override
    public void toNetwork(@NotNull FriendlyByteBuf buf, @NotNull DisabledRecipe recipe) {
        buf.writeItem(recipe.getOutput());
    }
}
