// Stand-in for Minecraft 1.21.1's KeyboardHandler: an in-memory clipboard and key events routed to the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;
    /**
     * Held only in this field, whereas the game reads and writes the system clipboard through
     * GLFW.
     */
    private String clipboard = "";

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public String getClipboard() { return clipboard; }
    public void setClipboard(String text) { clipboard = text; }

    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        InputConstants.setKeyDown(key, action != GLFW.GLFW_RELEASE);
        if (minecraft.screen == null) return;
        if (action == GLFW.GLFW_RELEASE) minecraft.screen.keyReleased(key, scanCode, modifiers);
        else minecraft.screen.keyPressed(key, scanCode, modifiers);
    }
}
