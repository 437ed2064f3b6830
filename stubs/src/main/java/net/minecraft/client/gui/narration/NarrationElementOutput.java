// Stand-in for Minecraft 1.21.1's NarrationElementOutput: where widgets put what a screen reader would say.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}
