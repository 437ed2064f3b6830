/*
 * Recipe load condition that reads a recipe name from its required "recipe" JSON field. It passes
 * only when the config reports an override enabled for that name, and it does not consult the load
 * context.
 */
package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.common.conditions.ICondition;

public record RecipeOverrideCondition(String recipe) implements ICondition {

    /**
     * Decoding fails when the field is missing.
     */
    public static final MapCodec<RecipeOverrideCondition> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
        Codec.STRING.fieldOf("recipe").forGetter(RecipeOverrideCondition::recipe)
    ).apply(b, RecipeOverrideCondition::new));

    @Override
    public boolean test(IContext context) {
        return SeamsAndStitchesConfig.isOverrideEnabled(recipe);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
