/*
 * Recipe load condition that carries a recipe name read from JSON. Its test ignores the load
 * context and asks the config whether the dye basin override for that name is enabled.
 */
package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.neoforged.neoforge.common.conditions.ICondition;

public record DyeBasinOverrideCondition(String recipe) implements ICondition {

    /**
     * The "recipe" string field is required, so decoding fails when it is missing.
     */
    public static final MapCodec<DyeBasinOverrideCondition> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
        Codec.STRING.fieldOf("recipe").forGetter(DyeBasinOverrideCondition::recipe)
    ).apply(b, DyeBasinOverrideCondition::new));

    @Override
    public boolean test(IContext context) {
        return SeamsAndStitchesConfig.isDyeBasinOverrideEnabled(recipe);
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
