// Stand-in for Minecraft 1.21.1's Ingredient (with NeoForge custom ingredients): only what the mod calls.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jetbrains.annotations.Nullable;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    private static final Codec<ICustomIngredient> CUSTOM_CODEC = NeoForgeRegistries.INGREDIENT_TYPES.byNameCodec()
            .dispatch("type", ICustomIngredient::getType, IngredientType::codec);
    /**
     * Either tries the item form first, so an object with both an item and a tag key decodes as an
     * item here, while the game's exclusive codec rejects it.
     */
    private static final Codec<Value> VALUE_CODEC = Codec.either(ItemValue.CODEC, TagValue.CODEC).xmap(
            e -> e.<Value>map(v -> v, v -> v),
            v -> v instanceof ItemValue item ? Either.left(item) : Either.right((TagValue) v));
    public static final Codec<Ingredient> CODEC = Codec.either(Codec.either(CUSTOM_CODEC, VALUE_CODEC), VALUE_CODEC.listOf()).xmap(
            e -> e.map(single -> single.map(Ingredient::new, v -> new Ingredient(List.of(v))), Ingredient::new),
            Ingredient::toEither);
    public static final Codec<Ingredient> CODEC_NONEMPTY = CODEC.comapFlatMap(
            i -> i.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(i), i -> i);
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    private final List<Value> values;
    @Nullable private final ICustomIngredient customIngredient;

    private Ingredient(List<Value> values) {
        this.values = List.copyOf(values);
        this.customIngredient = null;
    }

    public Ingredient(ICustomIngredient customIngredient) {
        this.values = List.of();
        this.customIngredient = customIngredient;
    }

    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items).map(ItemStack::new)); }
    public static Ingredient of(ItemStack... stacks) { return of(Arrays.stream(stacks)); }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.filter(s -> !s.isEmpty()).map(s -> (Value) new ItemValue(s)).toList());
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(new TagValue(tag))); }

    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (customIngredient != null) return customIngredient.test(stack);
        if (values.isEmpty()) return stack.isEmpty();
        for (ItemStack item : getItems()) if (item.is(stack.getItem())) return true;
        return false;
    }

    public ItemStack[] getItems() {
        if (customIngredient != null) return customIngredient.getItems().toArray(ItemStack[]::new);
        return values.stream().flatMap(v -> v.getItems().stream()).toArray(ItemStack[]::new);
    }

    public boolean isEmpty() { return customIngredient == null && values.isEmpty(); }

    private Either<Either<ICustomIngredient, Value>, List<Value>> toEither() {
        if (customIngredient != null) return Either.left(Either.left(customIngredient));
        return values.size() == 1 ? Either.left(Either.right(values.get(0))) : Either.right(values);
    }

    public interface Value {
        List<ItemStack> getItems();
    }

    public record ItemValue(ItemStack item) implements Value {
        static final Codec<ItemValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(v -> v.item().getItem())
        ).apply(i, item -> new ItemValue(new ItemStack(item))));

        public List<ItemStack> getItems() { return List.of(item); }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        static final Codec<TagValue> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("tag").forGetter(v -> v.tag().location())
        ).apply(i, id -> new TagValue(TagKey.create(Registries.ITEM, id))));

        public List<ItemStack> getItems() {
            List<ItemStack> items = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) items.add(new ItemStack(holder.value()));
            return items;
        }
    }
}
