/*
 * Defines a recipe that can never be crafted: matching, the grid-size check and assembly all
 * refuse, while the stored output item can still be read through getResultItem and getOutput.
 * CODEC reads that single item stack from a recipe file's "output" field, and STREAM_CODEC sends
 * the same stack over the network. The serializer and type both come from the mod's registration
 * holders.
 */
package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.Registration;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A no-op recipe.
 * Never matches any crafting input; never assembles.
 */
public class DisabledRecipe implements Recipe<CraftingInput> {

    /**
     * Only kept for display and lookup; crafting never produces it, because assemble returns
     * EMPTY.
     */
    private final ItemStack output;

    public DisabledRecipe(ItemStack output) {
        this.output = output;
    }

    public ItemStack getOutput() { return output; }

    public static final MapCodec<DisabledRecipe> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
        ItemStack.CODEC.fieldOf("output").forGetter(r -> r.output)
    ).apply(b, DisabledRecipe::new));

    /**
     * The network form is just the output stack, mapped into a new recipe on decode and back out
     * on encode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DisabledRecipe> STREAM_CODEC =
        ItemStack.STREAM_CODEC.map(DisabledRecipe::new, r -> r.output);

    @Override
    public boolean matches(@NotNull CraftingInput input, @NotNull Level level) {
        return false;
    }

    @Override
    public @NotNull ItemStack assemble(@NotNull CraftingInput input, HolderLookup.@NotNull Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // This also returns false for every grid size, so neither this check nor matches can admit
        // the recipe.
        return false;
    }

    @Override
    public @NotNull ItemStack getResultItem(HolderLookup.@NotNull Provider registries) {
        return output;
    }

    @Override
    public boolean isSpecial() {
        // Flagged as special, which vanilla uses to keep such recipes out of the recipe book.
        return true;
    }

    @Override
    public @NotNull RecipeSerializer<?> getSerializer() {
        return Registration.DISABLED_RECIPE_SERIALIZER.get();
    }

    @Override
    public @NotNull RecipeType<?> getType() {
        return Registration.DISABLED_RECIPE_TYPE.get();
    }
}
