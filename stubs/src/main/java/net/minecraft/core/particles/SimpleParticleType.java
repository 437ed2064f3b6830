// Stand-in for Minecraft 1.21.1's SimpleParticleType.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    protected SimpleParticleType(boolean overrideLimitter) { super(overrideLimitter); }
    public SimpleParticleType getType() { return this; }
}
