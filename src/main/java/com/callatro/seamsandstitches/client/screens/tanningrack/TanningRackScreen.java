/*
 * Draws the tanning rack menu with a window style chosen each frame from the VANILLAFY_UI config
 * value. One style uses translucent fills with thin outlines, and the other uses bevelled panels
 * and sunken slots. Both styles place their slot frames from the menu's public slot constants, so
 * frames line up with the slots the menu adds. Both also put a thin progress bar under each of the
 * four rack slots, filled from TanningRackMenu.getProgress.
 */
package com.callatro.seamsandstitches.client.screens.tanningrack;

import com.callatro.seamsandstitches.client.menus.tanningrack.TanningRackMenu;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

public class TanningRackScreen extends AbstractContainerScreen<TanningRackMenu> {
    private static final int GUI_WIDTH  = 176;
    private static final int GUI_HEIGHT = 174;

    private static final int COL_BG           = 0xB0000000;
    private static final int COL_OUTLINE      = 0xFFFFFFFF;
    private static final int COL_SLOT_BG      = 0x70000000;
    private static final int COL_SLOT_OUTLINE = 0xFFEEEEEE;
    private static final int COL_PROGRESS_BG = 0x70000000;
    private static final int COL_PROGRESS_FILL = 0xFF44AA44;
    private static final int COL_TEXT         = 0xFFEEEEEE;

    private static final int VAN_PANEL        = 0xFFC6C6C6;
    private static final int VAN_HIGHLIGHT    = 0xFFFFFFFF;
    private static final int VAN_SHADOW       = 0xFF555555;
    private static final int VAN_SLOT_DARK    = 0xFF373737;
    private static final int VAN_SLOT_BG      = 0xFF8B8B8B;
    private static final int VAN_PROGRESS_FILL = 0xFF8B5A2B;
    private static final int VAN_TEXT         = 0x404040;

    private static final int PROGRESS_BAR_W = 16;
    private static final int PROGRESS_BAR_H = 2;

    public TanningRackScreen(TanningRackMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth  = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
        // Puts the inventory label above the player grid, whose first row of slots starts at y 92.
        this.inventoryLabelY = 80;
    }

    @Override
    public void render(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super.render so it lies over the slots and items.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The config is read on every background draw, so switching the option changes the style
        // without reopening the screen.
        if (SeamsAndStitchesConfig.VANILLAFY_UI.get()) {
            renderVanillaBg(g);
        } else {
            renderModernBg(g);
        }
    }

    private void renderModernBg(GuiGraphics g) {
        int x = leftPos, y = topPos;

        g.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COL_BG);
        drawOutline(g, x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COL_OUTLINE);

        for (int i = 0; i < 4; i++) {
            int slotX = x + TanningRackMenu.RACK_SLOTS_X0 + i * 18;
            int slotY = y + TanningRackMenu.RACK_SLOTS_Y;

            // The frame starts one pixel above and left of the slot position, so a 16-pixel item
            // sits centred inside the 18-pixel frame.
            int bx = slotX - 1, by = slotY - 1;
            g.fill(bx + 1, by + 1, bx + 17, by + 17, COL_SLOT_BG);
            drawOutline(g, bx, by, bx + 18, by + 18, COL_SLOT_OUTLINE);

            float progress = menu.getProgress(i);
            int barX = slotX;
            // barY is slotY + 19, which leaves a two-pixel gap below the bottom edge of the frame.
            int barY = by + 18 + 2;
            g.fill(barX, barY, barX + PROGRESS_BAR_W, barY + PROGRESS_BAR_H, COL_PROGRESS_BG);
            if (progress > 0f) {
                // The bar is 16 pixels wide, so progress 0.5 fills 8 pixels. Progress 0.03 rounds
                // to 0, but the max forces 1 pixel so any started progress stays visible.
                int filled = Math.max(1, Math.round(PROGRESS_BAR_W * progress));
                g.fill(barX, barY, barX + filled, barY + PROGRESS_BAR_H, COL_PROGRESS_FILL);
            }
        }

        int lyeX = x + TanningRackMenu.LYE_SLOT_X;
        int lyeY = y + TanningRackMenu.LYE_SLOT_Y;
        int lbx = lyeX - 1, lby = lyeY - 1;
        g.fill(lbx + 1, lby + 1, lbx + 17, lby + 17, COL_SLOT_BG);
        drawOutline(g, lbx, lby, lbx + 18, lby + 18, COL_SLOT_OUTLINE);

        // The grid origins are one pixel up and left of the player slots at (8, 92) and the hotbar
        // at (8, 150), following the same frame offset.
        drawSlotGrid(g, x + 7, y + 91, 9, 3, COL_SLOT_BG, COL_SLOT_OUTLINE);
        drawSlotGrid(g, x + 7, y + 149, 9, 1, COL_SLOT_BG, COL_SLOT_OUTLINE);
    }

    private void renderVanillaBg(GuiGraphics g) {
        int x = leftPos, y = topPos;

        drawVanillaPanel(g, x, y, GUI_WIDTH, GUI_HEIGHT);

        for (int i = 0; i < 4; i++) {
            int slotX = x + TanningRackMenu.RACK_SLOTS_X0 + i * 18;
            int slotY = y + TanningRackMenu.RACK_SLOTS_Y;
            int bx = slotX - 1, by = slotY - 1;
            drawVanillaSlot(g, bx, by);

            float progress = menu.getProgress(i);
            int barX = slotX;
            int barY = by + 18 + 2;
            drawVanillaProgressBar(g, barX, barY, PROGRESS_BAR_W, PROGRESS_BAR_H, progress);
        }

        drawVanillaSlot(g, x + TanningRackMenu.LYE_SLOT_X - 1, y + TanningRackMenu.LYE_SLOT_Y - 1);

        drawVanillaSlotGrid(g, x + 7, y + 91, 9, 3);
        drawVanillaSlotGrid(g, x + 7, y + 149, 9, 1);
    }

    @Override
    protected void renderLabels(@NotNull GuiGraphics g, int mouseX, int mouseY) {
        // In both styles the same colour is used for the title and the inventory label.
        int textColor = SeamsAndStitchesConfig.VANILLAFY_UI.get() ? VAN_TEXT : COL_TEXT;
        g.drawString(font, title, titleLabelX, titleLabelY, textColor, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, textColor, false);
    }

    /**
     * Draws four 1-pixel edges inside the rectangle. The top and bottom rows cover the corners, so
     * the side columns skip the first and last row.
     */
    private void drawOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        g.fill(x1, y1, x2, y1 + 1, color);
        g.fill(x1, y2 - 1, x2, y2, color);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, color);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, color);
    }

    private void drawSlotGrid(GuiGraphics g,
                              int gridX, int gridY,
                              int cols, int rows,
                              int bgColor, int borderColor) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int cx = gridX + c * 18;
                int cy = gridY + r * 18;
                g.fill(cx + 1, cy + 1, cx + 17, cy + 17, bgColor);
                drawOutline(g, cx, cy, cx + 18, cy + 18, borderColor);
            }
        }
    }

    /**
     * A light top and left edge with a dark bottom and right edge makes the panel look raised.
     */
    private void drawVanillaPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, VAN_PANEL);
        g.fill(x, y, x + w, y + 1, VAN_HIGHLIGHT);
        g.fill(x, y + 1, x + 1, y + h - 1, VAN_HIGHLIGHT);
        g.fill(x + 1, y + h - 1, x + w, y + h, VAN_SHADOW);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, VAN_SHADOW);
    }

    /**
     * Uses the same edge layout as drawVanillaPanel with the light and dark colours swapped, which
     * makes slots look sunken.
     */
    private void drawVanillaInsetPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, VAN_SLOT_BG);
        g.fill(x, y, x + w, y + 1, VAN_SLOT_DARK);
        g.fill(x, y + 1, x + 1, y + h - 1, VAN_SLOT_DARK);
        g.fill(x + 1, y + h - 1, x + w, y + h, VAN_HIGHLIGHT);
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, VAN_HIGHLIGHT);
    }

    private void drawVanillaSlot(GuiGraphics g, int x, int y) {
        drawVanillaInsetPanel(g, x, y, 18, 18);
    }

    private void drawVanillaSlotGrid(GuiGraphics g, int gridX, int gridY, int cols, int rows) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                drawVanillaSlot(g, gridX + c * 18, gridY + r * 18);
            }
        }
    }

    /**
     * Applies the same fill rule as the modern bar, so a nonzero progress always shows at least 1
     * pixel.
     */
    private void drawVanillaProgressBar(GuiGraphics g, int x, int y, int w, int h, float progress) {
        g.fill(x, y, x + w, y + h, VAN_SLOT_DARK);
        if (progress > 0f) {
            int filled = Math.max(1, Math.round(w * progress));
            g.fill(x, y, x + filled, y + h, VAN_PROGRESS_FILL);
        }
    }
}
