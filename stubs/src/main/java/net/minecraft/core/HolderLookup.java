// Stand-in for Minecraft 1.21.1's HolderLookup: only the Provider type (codecs look entries up in BuiltInRegistries).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
