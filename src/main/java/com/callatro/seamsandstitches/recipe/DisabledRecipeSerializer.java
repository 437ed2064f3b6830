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
    public DisabledRecipe m_6729_(@NotNull ResourceLocation id, @NotNull JsonObject json) {
        // The "output" object in the JSON becomes the recipe's single stored stack.
        ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "output"));
        return new DisabledRecipe(output);
    }

    @Override
    public DisabledRecipe m_8005_(@NotNull ResourceLocation id, @NotNull FriendlyByteBuf buf) {
        // This must read exactly what the write method below writes, and in the same order: a
        // single item stack. The id comes from the caller and is not sent.
        return new DisabledRecipe(buf.m_130267_());
    }

    @Override
    public void m_6178_(@NotNull FriendlyByteBuf buf, @NotNull DisabledRecipe recipe) {
        buf.m_130055_(recipe.getOutput());
    }
}
