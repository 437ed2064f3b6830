// Stand-in for Minecraft 1.21.1's TooltipComponent: only what the mod calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
