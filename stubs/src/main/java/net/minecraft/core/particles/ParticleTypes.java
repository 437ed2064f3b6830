// Stand-in for Minecraft 1.21.1's ParticleTypes: the types the mod names, registered on class load.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType POOF = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "poof", new SimpleParticleType(false));
    public static final ParticleType<ItemParticleOption> ITEM = Registry.register(BuiltInRegistries.PARTICLE_TYPE, "item", new ParticleType<ItemParticleOption>(false) {});
}
