// Stand-in for Minecraft 1.21.1's Window: a size and a GUI scale, no real window.
package com.mojang.blaze3d.platform;

public final class Window {
    private int width = 854, height = 480;
    private double guiScale = 2;

    public void setWindowed(int width, int height) { this.width = width; this.height = height; }
    public void setGuiScale(double scale) { guiScale = scale; }
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }
    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }
}
