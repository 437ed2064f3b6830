// Stand-in for Minecraft 1.21.1's EditBox: a one-line text field with a cursor, typing and deleting.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int displayPos, cursorPos;
    private int textColor = 0xE0E0E0;
    @Nullable
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public String getValue() { return value; }
    public void setBordered(boolean bordered) { this.bordered = bordered; }
    public void setTextColor(int color) { textColor = color; }
    public void moveCursorTo(int pos) { cursorPos = Math.max(0, Math.min(value.length(), pos)); }

    /**
     * No filter is checked and no selection is kept, whereas the game's setValue ignores text its
     * filter rejects.
     */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursorPos = value.length();
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) setValue(value);
    }

    public void insertText(String text) {
        String s = text.chars().filter(c -> c >= ' ' && c != 127 && c != '\u00a7').collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString();
        s = s.substring(0, Math.min(s.length(), maxLength - value.length()));
        int at = cursorPos;
        setValue(value.substring(0, at) + s + value.substring(at));
        cursorPos = at + s.length();
    }

    public void deleteChars(int count) {
        int to = Math.max(0, Math.min(value.length(), cursorPos + count)), from = Math.min(to, cursorPos);
        if (from == Math.max(to, cursorPos)) return;
        setValue(value.substring(0, from) + value.substring(Math.max(to, cursorPos)));
        cursorPos = from;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            case GLFW.GLFW_KEY_LEFT -> moveCursorTo(cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> moveCursorTo(cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> moveCursorTo(0);
            case GLFW.GLFW_KEY_END -> moveCursorTo(value.length());
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !isFocused() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        String shown = font.plainSubstrByWidth(value.substring(displayPos), innerWidth());
        moveCursorTo(font.plainSubstrByWidth(shown, (int) mouseX - getX() - (bordered ? 4 : 0)).length() + displayPos);
    }

    @Override public void playDownSound(SoundManager handler) { }
    private int innerWidth() { return bordered ? width - 8 : width; }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (bordered) g.blitSprite(ResourceLocation.withDefaultNamespace(isFocused() ? "widget/text_field_highlighted" : "widget/text_field"), getX(), getY(), width, height);
        displayPos = Math.min(displayPos, cursorPos);
        while (font.width(value.substring(displayPos, cursorPos)) > innerWidth()) displayPos++;
        int tx = bordered ? getX() + 4 : getX(), ty = bordered ? getY() + (height - 8) / 2 : getY();
        g.drawString(font, font.plainSubstrByWidth(value.substring(displayPos), innerWidth()), tx, ty, textColor);
        // The cursor is drawn on every frame while focused, where the game blinks it, and no
        // selection highlight, hint or suggestion text is drawn.
        if (!isFocused()) return;
        int cx = tx + font.width(value.substring(displayPos, cursorPos));
        if (cursorPos < value.length()) g.fill(cx, ty - 1, cx + 1, ty + 10, 0xFFD0D0D0);
        else g.drawString(font, "_", cx, ty, textColor);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.translatable("narration.edit_box", value));
    }
}
