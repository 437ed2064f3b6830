// Stand-in for Minecraft 1.21.1's ParticleType (no codecs: particles are only recorded).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimitter) {
    }

    public String toString() { return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this)); }
}
