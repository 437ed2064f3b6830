package com.callatro.seamsandstitches.client.components;

import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Button drawn only with solid fills; the action fires when the mouse is released over the button,
 * not when it is pressed.
 */
public abstract class ModButtonBase extends AbstractButton {

    /** Space reserved on the left for the lock icon. */
    private static final int LOCK_ICON_SPACE = 12;
    /** Shift text this many pixels right from centre when locked to account for icon space. */
    private static final int LOCK_LABEL_SHIFT = LOCK_ICON_SPACE / 2 - 1;
    /** Extra right-padding for the label when locked. */
    private static final int LOCK_LABEL_RIGHT_PAD = 2;

    protected final int uOffset, vOffset;
    protected final ResourceLocation texture;
    private final Runnable onClickAction;

    private boolean isClicked, isEnabled, isLocked;

    public ModButtonBase(ResourceLocation texture, int x, int y, int uOffset, int vOffset, int width, int height, String translationKey, Runnable onClickAction) {
        super(x, y, width, height, Component.translatable(translationKey));
        this.texture = texture;
        this.uOffset = uOffset;
        this.vOffset = vOffset;
        this.onClickAction = onClickAction;

        this.isClicked = false;
        // Buttons start disabled and ignore clicks until setEnabled(true) is called; isLocked
        // starts false.
        this.isEnabled = false;
    }

    @Override
    protected void renderWidget(@NotNull GuiGraphics g, int mouseX, int mouseY, float pPartialTick) {
        if (SeamsAndStitchesConfig.VANILLAFY_UI.get()) {
            renderVanillaWidget(g);
        } else {
            renderModernWidget(g);
        }
    }

    /**
     * Modern flat-colour button: faint translucent fill by default, brighter on hover,
     * tinted when pressed, dim + muted text when disabled.
     * No texture atlas is needed — everything is drawn with solid colours.
     */
    private void renderModernWidget(@NotNull GuiGraphics g) {
        int x = this.getX(), y = this.getY(), w = this.width, h = this.height;

        // Colours are ARGB; these low-alpha fills (0x08–0x40) let the screen behind show through.
        // Disabled takes priority over pressed, and pressed over hover.
        int fill = !isEnabled    ? 0x08FFFFFF
                : isClicked   ? 0x4022AA44
                : isHovered   ? 0x30FFFFFF
                :               0x18FFFFFF;
        g.fill(x, y, x + w, y + h, fill);

        // 1-pixel border: brightest on hover, dark when disabled
        int outline = !isEnabled ? 0xFF555555 : isHovered ? 0xFFFFFFFF : 0xFFCCCCCC;
        // The top and bottom strips span the full width, while the side strips run from y+1 to
        // y+h-1 so the corners are not drawn twice.
        g.fill(x, y,         x + w,     y + 1,     outline);
        g.fill(x, y + h - 1, x + w,     y + h,     outline);
        g.fill(x, y + 1,     x + 1,     y + h - 1, outline);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, outline);

        int textColor = isEnabled ? 0xFFEEEEEE : 0xFF555555;
        // The label is centred for 8-px text, e.g. h=20 puts it at y+6; when locked it moves right
        // by LOCK_LABEL_SHIFT = 12/2-1 = 5.
        g.drawCenteredString(Minecraft.getInstance().font, this.getMessage().getString(),
                x + w / 2 + (isLocked ? LOCK_LABEL_SHIFT : 0),
                y + (h - 8) / 2, textColor);
        if (isLocked) {
            // The icon sits 4 px in and uses the label's vertical offset; at 7 px wide it ends at
            // x+11, inside the 12 px reserved by LOCK_ICON_SPACE.
            renderLockIcon(g, x + 4, y + (h - 8) / 2, textColor);
        }
    }

    /**
     * Classic Minecraft button appearance: grey fill, light top/left bezel,
     * dark bottom/right bezel. No texture atlas needed.
     */
    private void renderVanillaWidget(@NotNull GuiGraphics g) {
        int x = this.getX(), y = this.getY(), w = this.width, h = this.height;

        int bg  = !isEnabled ? 0xFF7A7A7A : isClicked ? 0xFF6E6E6E : 0xFF8B8B8B;
        // Light and dark swap when the button is pressed or disabled, so the bevel looks sunken.
        int light = (isEnabled && !isClicked) ? 0xFFFFFFFF : 0xFF444444;
        int dark  = (isEnabled && !isClicked) ? 0xFF444444 : 0xFFFFFFFF;

        g.fill(x, y, x + w, y + h, bg);
        g.fill(x,         y,          x + w,     y + 1,     light); // top
        g.fill(x,         y + 1,      x + 1,     y + h - 1, light); // left
        // The bottom strip starts at x+1 and the left strip stops at y+h-1, so the bottom-left
        // corner pixel keeps the background colour.
        g.fill(x + 1,     y + h - 1,  x + w,     y + h,     dark);  // bottom
        g.fill(x + w - 1, y + 1,      x + w,     y + h - 1, dark);  // right
        // The hover highlight is drawn only inside the one-pixel bezel, so the border colours stay
        // unchanged.
        if (isHovered && isEnabled) {
            g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0x30FFFFFF);
        }

        int textColor = !isEnabled ? 0xFFA0A0A0 : isHovered ? 0xFFFFFFA0 : 0xFFFFFFFF;
        g.drawCenteredString(Minecraft.getInstance().font, this.getMessage().getString(),
                x + w / 2 + (isLocked ? LOCK_LABEL_SHIFT : 0),
                y + (h - 8) / 2, textColor);
        if (isLocked) {
            renderLockIcon(g, x + 4, y + (h - 8) / 2, textColor);
        }
    }

    /**
     * Draws a tiny 7×8 padlock icon at (ix, iy) using solid fills — no texture required.
     * Shackle: two vertical bars + top crossbar; body: filled rectangle.
     */
    private void renderLockIcon(GuiGraphics g, int ix, int iy, int color) {
        // Shackle (open U-shape)
        g.fill(ix + 1, iy,     ix + 6, iy + 1, color); // crossbar
        g.fill(ix,     iy + 1, ix + 1, iy + 3, color); // left leg
        g.fill(ix + 6, iy + 1, ix + 7, iy + 3, color); // right leg
        // Body
        g.fill(ix,     iy + 3, ix + 7, iy + 8, color);
    }

    /**
     * Sets the button's enabled state.
     * @param enabled true to enable the button, false to disable it.
     */
    public void setEnabled(boolean enabled) {
        // Read by both render paths and by mouseClicked; this is separate from AbstractWidget's
        // active flag.
        this.isEnabled = enabled;
    }

    /**
     * Sets the button's locked state.
     * When locked a padlock icon is drawn to the left of the button text.
     * Locking does not disable the button; callers should also
     * call {@link #setEnabled(boolean)} accordingly.
     * @param locked true to display a padlock icon.
     */
    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        // A disabled button returns false, so the click is not consumed.
        if (!this.isEnabled) return false;
        if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.isMouseOver(mouseX, mouseY)) {
            // This only marks the button as pressed; the action runs in mouseReleased.
            this.isClicked = true;
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, mouseButton);
    }

    public boolean mouseReleased(double mouseX, double mouseY, int mouseButton) {
        // Any left release clears the pressed state, so dragging off the button before releasing
        // cancels the press without firing.
        if (mouseButton == GLFW.GLFW_MOUSE_BUTTON_LEFT && this.isClicked) {
            this.isClicked = false;
            if (this.isMouseOver(mouseX, mouseY)) {
                this.onPress();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void updateWidgetNarration(@NotNull NarrationElementOutput narrationElementOutput) { this.defaultButtonNarrationText(narrationElementOutput); }

    public void onPress(){
        this.onClickAction.run();
    }
}
