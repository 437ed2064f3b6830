// Stand-in for Minecraft 1.21.1's Tooltip: a message wrapped at 170 pixels when shown.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) { this.message = message; }

    public static Tooltip create(Component message) { return new Tooltip(message); }

    /**
     * Lines are rebuilt as plain literals, so the message's styling is lost, unlike in the game.
     */
    public List<Component> toLines(Font font) {
        List<Component> lines = new ArrayList<>();
        String line = null;
        for (String word : message.getString().split(" ")) {
            if (line != null && font.width(line + " " + word) > 170) {
                lines.add(Component.literal(line));
                line = null;
            }
            line = line == null ? word : line + " " + word;
        }
        lines.add(Component.literal(line));
        return lines;
    }
}
