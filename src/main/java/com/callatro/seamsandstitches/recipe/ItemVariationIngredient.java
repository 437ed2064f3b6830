package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.Registration;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;

/**
 * A custom ingredient that matches an item based on a {@link Ingredient} base plus a specific data component.
 * Useful for distinguishing between different variations of the same item.
 *
 * <p>If {@code componentValue} is absent, the item matches only when the component key is <em>not</em> present
 * (no-component sentinel). If present, the component's NBT string must match the value exactly.</p>
 */
public record ItemVariationIngredient(
        Ingredient base,
        String componentKey,
        Optional<String> componentValue
) implements ICustomIngredient {

    /**
     * component_value is optional. Leaving it out selects the no-component sentinel described
     * above.
     */
    public static final MapCodec<ItemVariationIngredient> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Ingredient.CODEC.fieldOf("base").forGetter(ItemVariationIngredient::base),
                    Codec.STRING.fieldOf("component_key").forGetter(ItemVariationIngredient::componentKey),
                    Codec.STRING.optionalFieldOf("component_value").forGetter(ItemVariationIngredient::componentValue)
            ).apply(instance, ItemVariationIngredient::new)
    );

    @Override
    public boolean test(ItemStack stack) {
        if (!base.test(stack)) return false;

        // Try a registered data component first.
        ResourceLocation rl = ResourceLocation.tryParse(componentKey);
        if (rl != null) {
            var type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(rl);
            // A key naming a registered component never falls through to custom data, even when
            // the match fails.
            if (type != null) {
                boolean hasComponent = stack.has(type);
                if (componentValue.isEmpty()) {
                    // No-component sentinel: match only items WITHOUT the component.
                    return !hasComponent;
                }
                // Specific-value: match only items WITH the component and matching value.
                if (!hasComponent) return false;
                return matchesComponentValue(stack, type);
            }
        }

        // Otherwise treat the key as a tag inside the item's custom data.
        CompoundTag customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // The key is looked up as a literal top-level name in the custom data. Dotted or nested
        // paths are not followed.
        boolean hasTag = customData.contains(componentKey);
        if (componentValue.isEmpty()) {
            return !hasTag;
        }
        if (!hasTag) return false;
        Tag nbt = customData.get(componentKey);
        // A string tag yields its raw text, while numeric tags keep their suffix, e.g. a byte 1
        // reads as "1b".
        return nbt != null && nbt.getAsString().equals(componentValue.get());
    }

    private <T> boolean matchesComponentValue(ItemStack stack, DataComponentType<T> type) {
        T value = stack.get(type);
        if (value == null) return false;
        
        Codec<T> codec = type.codec();
        // Transient components have no codec, so they can never match a specific value.
        if (codec == null) return false;

        // The comparison uses the string form of the encoded NBT, so component_value must use that
        // exact text. An encoding error counts as no match.
        return codec.encodeStart(NbtOps.INSTANCE, value)
                .result()
                .map(tag -> tag.getAsString().equals(componentValue.get()))
                .orElse(false);
    }

    @Override
    public Stream<ItemStack> getItems() {
        // Lists the base's items without filtering by component, so displays may show stacks that
        // test rejects.
        return Arrays.stream(base.getItems());
    }

    @Override
    public boolean isSimple() {
        // Not simple, because matching depends on stack components and not just the item type.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return Registration.ITEM_VARIATION_INGREDIENT.get();
    }
}
