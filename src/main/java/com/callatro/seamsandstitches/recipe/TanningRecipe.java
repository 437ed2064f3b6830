/*
 * Defines a single-input tanning recipe: it matches whenever the input item satisfies the
 * ingredient and yields a copy of the stored result. The cooking time is kept on the recipe for
 * whatever processes it. CODEC needs all three fields when loading JSON, and STREAM_CODEC sends
 * the same three values over the network in ingredient, result, time order. The serializer and
 * type are fetched from the mod's registration holders.
 */
package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.Registration;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A tanning recipe that turns a single ingredient into a result after a cooking time.
 */
public record TanningRecipe(Ingredient ingredient, ItemStack result, int cookingTime) implements Recipe<SingleRecipeInput> {

    /**
     * No field has a default, so a recipe file missing any of the three keys fails to decode.
     */
    public static final MapCodec<TanningRecipe> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(TanningRecipe::ingredient),
            ItemStack.CODEC.fieldOf("result").forGetter(TanningRecipe::result),
            Codec.INT.fieldOf("cooking_time").forGetter(TanningRecipe::cookingTime)
    ).apply(b, TanningRecipe::new));

    /**
     * The cooking time is sent as a VarInt, so a value like 200 takes two bytes instead of four.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, TanningRecipe> STREAM_CODEC =
            StreamCodec.composite(
                    Ingredient.CONTENTS_STREAM_CODEC, TanningRecipe::ingredient,
                    ItemStack.STREAM_CODEC, TanningRecipe::result,
                    ByteBufCodecs.VAR_INT, TanningRecipe::cookingTime,
                    TanningRecipe::new
            );

    @Override
    public boolean matches(@NotNull SingleRecipeInput input, @NotNull Level level) {
        return ingredient.test(input.item());
    }

    @Override
    public @NotNull ItemStack assemble(@NotNull SingleRecipeInput input, HolderLookup.@NotNull Provider registries) {
        // The stored result is a template; hand out a copy
        return result.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Grid size does not apply to a single-slot recipe, so every size is accepted.
        return true;
    }

    @Override
    public @NotNull ItemStack getResultItem(HolderLookup.@NotNull Provider registries) {
        // This returns the stored template itself, not a copy, so callers must not modify it;
        // assemble is the path that hands out copies.
        return result;
    }

    @Override
    public @NotNull RecipeSerializer<TanningRecipe> getSerializer() {
        return Registration.TANNING_RECIPE_SERIALIZER.get();
    }

    @Override
    public @NotNull RecipeType<TanningRecipe> getType() {
        return Registration.TANNING_RECIPE_TYPE.get();
    }
}
