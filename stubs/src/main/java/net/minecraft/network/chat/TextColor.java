// Stand-in for Minecraft 1.21.1's TextColor.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) { return new TextColor(rgb, null); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }

    public static DataResult<TextColor> parseColor(String s) {
        ChatFormatting f = ChatFormatting.getByName(s);
        if (f != null && f.isColor()) return DataResult.success(fromLegacyFormat(f));
        try {
            // A hex value outside 0 to FFFFFF, such as "#1000000" or "#-1", is masked to 24 bits
            // and succeeds here, where the library returns an out-of-range error.
            return DataResult.success(fromRgb(Integer.parseInt(s.substring(s.startsWith("#") ? 1 : s.length()), 16)));
        } catch (NumberFormatException e) {
            return DataResult.error(() -> "Invalid color: " + s);
        }
    }

    public int getValue() { return value; }
    public String serialize() { return name != null ? name : String.format("#%06X", value); }
    public boolean equals(Object o) { return o instanceof TextColor c && value == c.value && Objects.equals(name, c.name); }
    public int hashCode() { return value; }
    public String toString() { return serialize(); }
}
