// Stand-in for Minecraft 1.21.1's Font: fixed-width glyphs, 6 pixels a character, 9-pixel lines.
package net.minecraft.client.gui;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * GLYPH_WIDTH; }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int glyphs = Math.max(0, maxWidth) / GLYPH_WIDTH;
        int count = text.codePointCount(0, text.length());
        return glyphs >= count ? text : text.substring(0, text.offsetByCodePoints(0, glyphs));
    }
}
