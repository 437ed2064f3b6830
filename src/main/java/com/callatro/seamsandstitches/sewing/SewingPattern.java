package com.callatro.seamsandstitches.sewing;

import com.callatro.seamsandstitches.Registration;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A shapeless recipe. Its output is a copy of a fixed stack and ignores the inputs.
 */
public class SewingPattern implements Recipe<SewingPatternInput> {

    private final ResourceLocation texture;
    private final ItemStack output;
    private final NonNullList<Ingredient> ingredients;
    private final List<Seam> seams;
    private final Optional<ResourceLocation> requiredPattern;
    private final QualityLadder qualityLadder;
    private final Set<Integer> deferredIngredients;
    private final boolean transferContents;
    private final int craftsToMaster;
    private final Optional<Component> displayName;

    /**
     * Accepts either a plain string, turned into literal text, or a full component. It always
     * encodes back in component form.
     */
    private static final Codec<Component> DISPLAY_NAME_CODEC = Codec.either(
                    Codec.STRING,
                    ComponentSerialization.CODEC)
            .xmap(
                    either -> either.map(Component::literal, c -> c),
                    Either::right);

    /**
     * Optional fields default to the built-in ladder, no deferred ingredients, no content transfer
     * and one craft to master. This field order does not need to match the network order.
     */
    public static final MapCodec<SewingPattern> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    ResourceLocation.CODEC.fieldOf("texture")
                            .forGetter(SewingPattern::getTexture),
                    ItemStack.CODEC.fieldOf("output")
                            .forGetter(SewingPattern::getOutput),
                    Ingredient.CODEC.listOf().fieldOf("ingredients")
                            .forGetter(SewingPattern::getIngredients),
                    Seam.CODEC.listOf().fieldOf("seams")
                            .forGetter(SewingPattern::getSeams),
                    ResourceLocation.CODEC.optionalFieldOf("requires_pattern")
                            .forGetter(SewingPattern::requiredPattern),
                    QualityLadder.CODEC.optionalFieldOf("quality_tiers", QualityLadder.DEFAULT)
                            .forGetter(SewingPattern::qualityLadder),
                    Codec.INT.listOf().optionalFieldOf("deferred_ingredients", List.of())
                            .forGetter(p -> new ArrayList<>(p.getDeferredIngredients())),
                    Codec.BOOL.optionalFieldOf("transfer_contents", false)
                            .forGetter(SewingPattern::transferContents),
                    Codec.INT.optionalFieldOf("crafts_to_master", 1)
                            .forGetter(SewingPattern::craftsToMaster),
                    DISPLAY_NAME_CODEC.optionalFieldOf("display_name")
                            .forGetter(SewingPattern::displayName)
            ).apply(instance, SewingPattern::new));

    public SewingPattern(ResourceLocation texture, ItemStack output, List<Ingredient> ingredients,
            List<Seam> seams, Optional<ResourceLocation> requiredPattern,
            QualityLadder qualityLadder, List<Integer> deferredIngredients,
            boolean transferContents, int craftsToMaster, Optional<Component> displayName) {
        this.texture = texture;
        this.output = output;
        // Copied into a NonNullList because getIngredients must return that type.
        this.ingredients = NonNullList.create();
        this.ingredients.addAll(ingredients);
        this.seams = seams;
        this.requiredPattern = requiredPattern;
        this.qualityLadder = qualityLadder;
        // Deferred indices are deduplicated and lose their order. The resulting set cannot be
        // modified.
        this.deferredIngredients = Collections.unmodifiableSet(new HashSet<>(deferredIngredients));
        this.transferContents = transferContents;
        // Mastering always takes at least one craft.
        this.craftsToMaster = Math.max(1, craftsToMaster);
        this.displayName = displayName;
    }

    public ResourceLocation getTexture() { return texture; }
    public ItemStack getOutput() { return output; }
    public List<Seam> getSeams() { return seams; }
    public Optional<ResourceLocation> requiredPattern() { return requiredPattern; }
    public QualityLadder qualityLadder() { return qualityLadder; }
    public Set<Integer> getDeferredIngredients() { return deferredIngredients; }
    public boolean transferContents() { return transferContents; }
    public int craftsToMaster() { return craftsToMaster; }

    /** display_name from the JSON, or empty to show the output item's own name. */
    public Optional<Component> displayName() { return displayName; }

    /** The name to show the player. */
    public Component getDisplayName() {
        // With no display_name, the output's hover name is shown, including any custom name.
        return displayName.orElseGet(output::getHoverName);
    }

    @Override
    public @NotNull NonNullList<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public boolean matches(@NotNull SewingPatternInput input, @NotNull Level level) {
        // Matching only happens on the server.
        if (level.isClientSide()) {
            return false;
        }
        return matchesShapeless(input);
    }

    /**
     * Shapeless item-against-ingredient matching: every ingredient must take
     * one item from some non-empty input stack that still has items left, and
     * surplus items are tolerated.
     */
    public boolean matchesShapeless(SewingPatternInput input) {
        // remaining[i] counts items in stacks[i] not yet claimed. The input stacks themselves are
        // never modified.
        List<ItemStack> stacks = new ArrayList<>();
        List<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty()) {
                stacks.add(stack);
                remaining.add(stack.getCount());
            }
        }

        // Ingredients are tried in list order, and each claims one item from a matching stack
        // with items left, moving earlier claims where that frees one. Two string ingredients pass
        // on one stack of 2 string and fail on a stack of 1.
        int[] stackOf = new int[this.ingredients.size()];
        Arrays.fill(stackOf, -1);
        for (int ing = 0; ing < this.ingredients.size(); ing++) {
            if (!claim(this.ingredients, ing, stacks, remaining, stackOf, new boolean[stacks.size()])) {
                return false;
            }
        }

        // Unclaimed items left in the input do not prevent a match.
        return true;
    }

    /**
     * Claims one item for ingredient {@code ing} from a stack it accepts and records the stack's
     * index in {@code stackOf}. When those stacks are used up, an ingredient holding one of them
     * is moved to another stack it accepts, so a broad ingredient never keeps the only item a
     * narrower one can take. Returns false when no such assignment exists.
     */
    public static boolean claim(List<Ingredient> ingredients, int ing, List<ItemStack> stacks,
                                List<Integer> remaining, int[] stackOf, boolean[] visited) {
        for (int i = 0; i < stacks.size(); i++) {
            if (visited[i] || !ingredients.get(ing).test(stacks.get(i))) continue;
            visited[i] = true;
            if (remaining.get(i) > 0) {
                remaining.set(i, remaining.get(i) - 1);
                stackOf[ing] = i;
                return true;
            }
            for (int other = 0; other < stackOf.length; other++) {
                if (stackOf[other] == i && claim(ingredients, other, stacks, remaining, stackOf, visited)) {
                    // other moved away and freed one item of stack i.
                    stackOf[ing] = i;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public @NotNull ItemStack assemble(@NotNull SewingPatternInput input, HolderLookup.@NotNull Provider registries) {
        // Returns a copy so changes to the crafted item never reach the recipe's own output.
        // getResultItem returns that shared stack, which callers must not change.
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid size fits because matching is shapeless.
        return true;
    }

    @Override
    public @NotNull ItemStack getResultItem(HolderLookup.@NotNull Provider registries) {
        return output;
    }

    @Override
    public @NotNull RecipeSerializer<?> getSerializer() {
        return Registration.SEWING_PATTERN_SERIALIZER.get();
    }

    @Override
    public @NotNull RecipeType<?> getType() {
        return Registration.SEWING_PATTERN_TYPE.get();
    }

}
