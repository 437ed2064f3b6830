/*
 * Recipe load condition keyed by a category string from the "category" JSON field. Each time it is
 * tested, it passes that category to the config's dye basin recipe check.
 */
package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.common.conditions.ICondition;

/**
 * Condition that passes when the given dye basin recipe category is enabled in the config.
 */
public record DyeBasinRecipeCondition(String category) implements ICondition {

    /**
     * The category has no default, so JSON without it fails to decode instead of producing a
     * condition.
     */
    public static final MapCodec<DyeBasinRecipeCondition> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
        Codec.STRING.fieldOf("category").forGetter(DyeBasinRecipeCondition::category)
    ).apply(b, DyeBasinRecipeCondition::new));

    @Override
    public boolean test(IContext context) {
        return SeamsAndStitchesConfig.isDyeBasinRecipeEnabled(category);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
