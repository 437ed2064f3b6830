// Stand-in for Minecraft 1.21.1's Property: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/**
 * No equals or hashCode, so identity decides; Minecraft's Property compares class and name.
 */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> clazz;
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.clazz = clazz;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    @Override
    public String toString() {
        return name;
    }
}
