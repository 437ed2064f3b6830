// Stand-in for Minecraft 1.21.1's CollisionContext: only the empty context.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    boolean isDescending();

    static CollisionContext empty() {
        return () -> false;
    }
}
