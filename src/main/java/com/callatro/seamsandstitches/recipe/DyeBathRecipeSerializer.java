/*
 * Reads and writes DyeBathRecipe in two forms: a map codec for JSON data files and a stream codec
 * for network sync. Both forms cover all eight record fields. In JSON, every field except the
 * ingredient is optional, and the selector list defaults to empty. The stream form writes each
 * optional as a presence boolean followed by its value, so the encoder and decoder must keep
 * exactly the same field order. Two helpers apply the same flag-then-three-floats layout to the
 * display vectors.
 */
package com.callatro.seamsandstitches.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.joml.Vector3f;

public class DyeBathRecipeSerializer implements RecipeSerializer<DyeBathRecipe> {

    /**
     * Vectors are written as a JSON list of exactly three floats. For example, [0, 90, 0] decodes
     * to (0, 90, 0), while a two-element list fails with an error that names the count.
     */
    private static final Codec<Vector3f> VEC3F_CODEC =
        Codec.FLOAT.listOf().comapFlatMap(
            list -> list.size() == 3
                ? DataResult.success(new Vector3f(list.get(0), list.get(1), list.get(2)))
                : DataResult.error(() -> "expected 3 elements, got " + list.size()),
            v -> List.of(v.x, v.y, v.z)
        );

    /**
     * Display scale also accepts a single number for uniform scaling, so 0.5 becomes (0.5, 0.5,
     * 0.5). The list form is tried first, and encoding writes the list form.
     */
    private static final Codec<Vector3f> SCALE_CODEC = Codec.withAlternative(
        VEC3F_CODEC,
        Codec.FLOAT.xmap(f -> new Vector3f(f, f, f), v -> v.x)
    );

    public static final MapCodec<DyeBathRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(DyeBathRecipe::ingredient),
            DyeColor.CODEC.optionalFieldOf("dye").forGetter(DyeBathRecipe::dye),
            Codec.STRING.optionalFieldOf("result_pattern").forGetter(DyeBathRecipe::resultPattern),
            ItemStack.CODEC.optionalFieldOf("result").forGetter(DyeBathRecipe::result),
            ResourceLocation.CODEC.listOf()
                .optionalFieldOf("dye_component_selectors", List.of())
                .forGetter(DyeBathRecipe::dyeComponentSelectors),
            VEC3F_CODEC.optionalFieldOf("display_rotation").forGetter(DyeBathRecipe::displayRotation),
            VEC3F_CODEC.optionalFieldOf("display_translation").forGetter(DyeBathRecipe::displayTranslation),
            SCALE_CODEC.optionalFieldOf("display_scale").forGetter(DyeBathRecipe::displayScale)
        ).apply(instance, DyeBathRecipe::new)
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, DyeBathRecipe> STREAM_CODEC =
        StreamCodec.of(
            (buf, recipe) -> {
                Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.ingredient());
                // The flag goes first, then the dye's numeric id as one byte; the decoder reads
                // the flag to know whether that byte follows.
                buf.writeBoolean(recipe.dye().isPresent());
                recipe.dye().ifPresent(d -> buf.writeByte(d.getId()));
                buf.writeBoolean(recipe.resultPattern().isPresent());
                recipe.resultPattern().ifPresent(buf::writeUtf);
                boolean hasResult = recipe.result().isPresent();
                buf.writeBoolean(hasResult);
                if (hasResult) ItemStack.STREAM_CODEC.encode(buf, recipe.result().get());
                // The collection is length-prefixed, so an empty selector list costs only the
                // count.
                buf.writeCollection(recipe.dyeComponentSelectors(),
                    (b, rl) -> b.writeResourceLocation(rl));
                writeOptVec(buf, recipe.displayRotation());
                writeOptVec(buf, recipe.displayTranslation());
                writeOptVec(buf, recipe.displayScale());
            },
            buf -> {
                var ingredient = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
                var dye = buf.readBoolean()
                    ? Optional.of(DyeColor.byId(buf.readByte()))
                    : Optional.<DyeColor>empty();
                var resultPattern = buf.readBoolean()
                    ? Optional.of(buf.readUtf())
                    : Optional.<String>empty();
                var result = buf.readBoolean()
                    ? Optional.of(ItemStack.STREAM_CODEC.decode(buf))
                    : Optional.<ItemStack>empty();
                // Selectors are read back into a mutable ArrayList, in the order they were
                // written.
                List<ResourceLocation> dyeComponentSelectors = buf.readCollection(
                    ArrayList::new,
                    b -> b.readResourceLocation()
                );
                var displayRotation = readOptVec(buf);
                var displayTranslation = readOptVec(buf);
                var displayScale = readOptVec(buf);
                // The argument order must match the record component order, as it does in CODEC's
                // apply.
                return new DyeBathRecipe(ingredient, dye, resultPattern, result,
                    dyeComponentSelectors, displayRotation, displayTranslation, displayScale);
            }
        );

    /**
     * This layout is shared by the three display vectors: a presence boolean, then x, y and z as
     * floats when present.
     */
    private static void writeOptVec(RegistryFriendlyByteBuf buf, Optional<Vector3f> v) {
        buf.writeBoolean(v.isPresent());
        v.ifPresent(vec -> { buf.writeFloat(vec.x); buf.writeFloat(vec.y); buf.writeFloat(vec.z); });
    }

    /**
     * Bytes must be consumed in writeOptVec's order; Java evaluates constructor arguments left to
     * right, so the three floats land in x, y and z.
     */
    private static Optional<Vector3f> readOptVec(RegistryFriendlyByteBuf buf) {
        return buf.readBoolean()
            ? Optional.of(new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()))
            : Optional.empty();
    }

    @Override
    public MapCodec<DyeBathRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, DyeBathRecipe> streamCodec() {
        return STREAM_CODEC;
    }
}
