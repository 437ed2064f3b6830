// Stand-in for Minecraft 1.21.1's ResourceManager: only what the mod calls.
package net.minecraft.server.packs.resources;

public interface ResourceManager {
    enum Empty implements ResourceManager {
        INSTANCE
    }
}
