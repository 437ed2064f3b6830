// Stand-in for Minecraft 1.21.1's Style.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import net.minecraft.ChatFormatting;

/**
 * Holds only a colour and five flags; the library's Style also carries click and hover events,
 * insertion text and font, none of which this stub has.
 */
public final class Style {
    static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};
    public static final Style EMPTY = new Style(null, new Boolean[5]);
    final TextColor color;
    final Boolean[] flags;

    private Style(TextColor color, Boolean[] flags) {
        this.color = color;
        this.flags = flags;
    }

    Style with(int flag, Boolean value) {
        Boolean[] f = flags.clone();
        f[flag] = value;
        return new Style(color, f);
    }

    public TextColor getColor() { return color; }
    public boolean isBold() { return Boolean.TRUE.equals(flags[0]); }
    public boolean isItalic() { return Boolean.TRUE.equals(flags[1]); }
    public boolean isUnderlined() { return Boolean.TRUE.equals(flags[2]); }
    public boolean isEmpty() { return equals(EMPTY); }
    public Style withColor(TextColor color) { return new Style(color, flags); }
    public Style withColor(int rgb) { return withColor(TextColor.fromRgb(rgb)); }
    public Style withBold(Boolean bold) { return with(0, bold); }
    public Style withItalic(Boolean italic) { return with(1, italic); }

    public Style applyFormats(ChatFormatting... formats) {
        Style s = this;
        for (ChatFormatting f : formats) {
            s = f == ChatFormatting.RESET ? EMPTY : f.isColor() ? s.withColor(TextColor.fromLegacyFormat(f))
                    : s.with(Arrays.asList(ChatFormatting.BOLD, ChatFormatting.ITALIC, ChatFormatting.UNDERLINE, ChatFormatting.STRIKETHROUGH, ChatFormatting.OBFUSCATED).indexOf(f), true);
        }
        return s;
    }

    public Style applyTo(Style other) {
        Boolean[] f = flags.clone();
        for (int i = 0; i < f.length; i++) if (f[i] == null) f[i] = other.flags[i];
        return new Style(color != null ? color : other.color, f);
    }

    public boolean equals(Object o) { return o instanceof Style s && Objects.equals(color, s.color) && Arrays.equals(flags, s.flags); }
    public int hashCode() { return Objects.hash(color, Arrays.hashCode(flags)); }
    public String toString() { return isEmpty() ? "" : "{color=" + color + ", flags=" + Arrays.toString(flags) + "}"; }
}
