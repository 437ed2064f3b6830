/*
 * Recipe load condition with no data of its own; its test ignores the load context and returns the
 * config flag for whether animals drop hides.
 */
package com.callatro.seamsandstitches.recipe;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.conditions.ICondition;

public record AnimalsDropHidesCondition() implements ICondition {

    /**
     * The record has no fields, so the unit codec reads no keys and writes none.
     */
    public static final MapCodec<AnimalsDropHidesCondition> CODEC =
        MapCodec.unit(AnimalsDropHidesCondition::new);

    @Override
    public boolean test(IContext context) {
        return SeamsAndStitchesConfig.isAnimalsDropHidesEnabled();
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
