// Stand-in for Minecraft 1.21.1's Abilities: only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
    public boolean mayBuild = true;
}
