// Stand-in for Minecraft 1.21.1's ShapelessRecipe: only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    public boolean matches(CraftingInput input, Level level) {
        if (input.ingredientCount() != ingredients.size()) return false;
        List<ItemStack> stacks = input.items().stream().filter(s -> !s.isEmpty()).toList();
        // Pairs each non-empty stack with a distinct unused ingredient by backtracking, where the
        // game uses its stacked-contents matcher instead.
        return assign(stacks, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == stacks.size()) return true;
        for (int i = 0; i < used.length; i++) {
            if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
            used[i] = true;
            if (assign(stacks, index + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return result.copy(); }
    public boolean canCraftInDimensions(int width, int height) { return width * height >= ingredients.size(); }
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }
    public NonNullList<Ingredient> getIngredients() { return ingredients; }
    public String getGroup() { return group; }
    public CraftingBookCategory category() { return category; }
    public RecipeSerializer<?> getSerializer() { return RecipeSerializer.SHAPELESS_RECIPE; }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        private static final MapCodec<ShapelessRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(ShapelessRecipe::getGroup),
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(ShapelessRecipe::category),
                ItemStack.CODEC.fieldOf("result").forGetter(r -> r.result),
                Ingredient.CODEC_NONEMPTY.listOf().comapFlatMap(Serializer::checkIngredients, l -> l).fieldOf("ingredients").forGetter(ShapelessRecipe::getIngredients)
        ).apply(i, ShapelessRecipe::new));
        /**
         * Sends the recipe through its map codec as NBT, whereas the game's stream codec writes
         * group, category, ingredients and result field by field, so the bytes differ.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC.codec());

        private static DataResult<NonNullList<Ingredient>> checkIngredients(List<Ingredient> list) {
            if (list.isEmpty()) return DataResult.error(() -> "No ingredients for shapeless recipe");
            if (list.size() > 9) return DataResult.error(() -> "Too many ingredients for shapeless recipe");
            NonNullList<Ingredient> ingredients = NonNullList.create();
            ingredients.addAll(list);
            return DataResult.success(ingredients);
        }

        public MapCodec<ShapelessRecipe> codec() { return CODEC; }
        public StreamCodec<RegistryFriendlyByteBuf, ShapelessRecipe> streamCodec() { return STREAM_CODEC; }
    }
}
