// Stand-in for NeoForge 21.1's NotCondition: only what the mod calls.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public record NotCondition(ICondition value) implements ICondition {
    public static final MapCodec<NotCondition> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
            ICondition.CODEC.fieldOf("value").forGetter(NotCondition::value)
    ).apply(b, NotCondition::new));

    static {
        // As in ModLoadedCondition, registration waits until this class initializes.
        Registry.register(NeoForgeRegistries.CONDITION_SERIALIZERS, "neoforge:not", CODEC);
    }

    public boolean test(IContext context) { return !value.test(context); }
    public MapCodec<? extends ICondition> codec() { return CODEC; }
}
