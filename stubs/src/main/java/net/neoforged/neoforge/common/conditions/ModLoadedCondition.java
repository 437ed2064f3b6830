// Stand-in for NeoForge 21.1's ModLoadedCondition: only what the mod calls.
package net.neoforged.neoforge.common.conditions;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Registry;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public record ModLoadedCondition(String modid) implements ICondition {
    public static final MapCodec<ModLoadedCondition> CODEC = RecordCodecBuilder.mapCodec(b -> b.group(
            Codec.STRING.fieldOf("modid").forGetter(ModLoadedCondition::modid)
    ).apply(b, ModLoadedCondition::new));

    static {
        // Registered only when this class first initializes, not at startup as in NeoForge, so
        // parsing this type fails before then.
        Registry.register(NeoForgeRegistries.CONDITION_SERIALIZERS, "neoforge:mod_loaded", CODEC);
    }

    public boolean test(IContext context) { return ModList.get().isLoaded(modid); }
    public MapCodec<? extends ICondition> codec() { return CODEC; }
}
