package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.Registration;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;
import org.slf4j.Logger;

/**
 * A recipe for the Dye Basin that dyes a single input item in a vat bath.
 *
 * <p>Matches when the item satisfies {@link #ingredient()} and the active dye color matches
 * {@link #dye()} (or any color if absent).
 *
 * <p>Assemble priority:
 * <ol>
 *   <li>{@link #resultPattern()} — derive output item from the dye color name.</li>
 *   <li>{@link #result()} — explicit full output; transmutes to a new item type.</li>
 *   <li>No override — the input is copied; vanilla {@code minecraft:dyed_color} is set when no
 *   component selectors are listed.</li>
 * </ol>
 *
 * <h3>Recolorable items</h3>
 * After any of the above paths, the dye color's {@code textureDiffuseColor} is applied to each
 * data component listed in {@link #dyeComponentSelectors()}.
 */
public record DyeBathRecipe(
        Ingredient ingredient,
        Optional<DyeColor> dye,
        Optional<String> resultPattern,
        Optional<ItemStack> result,
        List<ResourceLocation> dyeComponentSelectors,
        Optional<Vector3f> displayRotation,
        Optional<Vector3f> displayTranslation,
        Optional<Vector3f> displayScale
) implements Recipe<DyeBathInput> {

    private static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public boolean matches(DyeBathInput input, Level level) {
        // An absent dye matches every color. The color check runs before the ingredient test.
        return dye.map(d -> d == input.dye()).orElse(true)
                && ingredient.test(input.item());
    }

    @Override
    public ItemStack assemble(DyeBathInput input, HolderLookup.Provider registries) {
        // Returns EMPTY when result_pattern names an unregistered item, and callers must treat
        // that as no output.
        DyeColor activeDye = input.dye();

        ItemStack output;
        if (resultPattern.isPresent()) {
            // Substitute {color} with the dye serialized name, e.g. "white"
            String itemId = resultPattern.get().replace("{color}", activeDye.getSerializedName());
            // An id with characters not allowed in a resource location throws here. Only
            // well-formed but unregistered ids reach the warning below.
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(itemId));
            // The item registry falls back to air for unknown ids, so AIR counts as a miss.
            if (item == null || item == Items.AIR) {
                LOGGER.warn("DyeBathRecipe: result_pattern '{}' resolved to unknown item '{}'", resultPattern.get(), itemId);
                return ItemStack.EMPTY;
            }
            // The pattern path always yields a count of 1 and carries the input's components onto
            // the new item.
            output = input.item().transmuteCopy(item, 1);
        } else if (result.isPresent()) {
            // Item and count come from the result template. The template's own components are not
            // applied; the input's are.
            output = input.item().transmuteCopy(result.get().getItem(), result.get().getCount());
        } else {
            // With no override, the output is the input item trimmed to a count of 1.
            output = input.item().copyWithCount(1);
        }

        int colorARGB = activeDye.getTextureDiffuseColor();
        // For example, 0xAARRGGBB & 0xFFFFFF leaves 0x00RRGGBB.
        int colorRGB = colorARGB & 0xFFFFFF; // strip alpha
        // Apply the vanilla dye component only when there are no selectors and no custom result.
        if (dyeComponentSelectors.isEmpty() && result.isEmpty() && resultPattern.isEmpty()) {
            // The false flag keeps the dyed color line out of the tooltip.
            output.set(DataComponents.DYED_COLOR, new DyedItemColor(colorRGB, false));
        }

        // Write the ARGB dye color into each selected data component.
        for (ResourceLocation id : dyeComponentSelectors) {
            var type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
            if (type == null) {
                LOGGER.warn("DyeBathRecipe: dye_component_selectors entry '{}' not found in DATA_COMPONENT_TYPE registry", id);
                continue;
            }
            // Raw type lets the int color be written to a component whose value type is unknown here.
            @SuppressWarnings({"unchecked", "rawtypes"})
            var raw = (DataComponentType) type;
            // Selected components get the full ARGB value with alpha, unlike DYED_COLOR. Because
            // this runs last, it overwrites a same-typed component copied from the input.
            output.set(raw, colorARGB);
        }

        return output;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return true; }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // When resultPattern is used the item type and color are unknown at match time; return
        // the static result if present, otherwise EMPTY.
        return result.orElse(ItemStack.EMPTY);
    }

    @Override
    public RecipeSerializer<DyeBathRecipe> getSerializer() {
        return Registration.DYE_BATH_RECIPE_SERIALIZER.get();
    }

    @Override
    public RecipeType<DyeBathRecipe> getType() {
        return Registration.DYE_BATH_RECIPE_TYPE.get();
    }
}
