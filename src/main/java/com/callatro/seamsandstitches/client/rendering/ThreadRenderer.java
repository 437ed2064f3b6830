package com.callatro.seamsandstitches.client.rendering;

import net.minecraft.client.gui.GuiGraphics;

/**
 * All rendering utilities for the sewing mini-game screen.
 * Uses GuiGraphics fill() exclusively — no additional dependencies.
 * Safe to call only from client-side code ({@code Dist.CLIENT}).
 */
public class ThreadRenderer {

    // --- Geometric constants ---

    /** Radius of the start node. */
    public static final int START_NODE_RADIUS = 5;

    /** Radius of a stitch marker. */
    public static final int STITCH_RADIUS     = 4;

    /** Outer boundary of the needle hit zone. */
    public static final int HIT_ZONE_RADIUS   = 24;

    /** Outer boundary of the green expert zone. */
    public static final int GREEN_ZONE_OUTER  = 19;

    /** Inner boundary of the green expert zone. */
    public static final int GREEN_ZONE_INNER  = 14;

    /** Dock distance from the frame center. */
    public static final float DOCK_RADIUS = 16.5f;

    // --- Colors: zones ---

    private static final int COLOR_ZONE_YELLOW = 0x00CCAA22;  // alpha applied in renderHitZone
    private static final int COLOR_ZONE_GREEN  = 0x0044CC44;

    // --- Colors: stitch markers ---

    /** Pending stitch: white core inside a dark ring (see renderStitchMarker). */
    private static final int COLOR_STITCH_UPCOMING = 0xFFFFFFFF;
    /** Expert stitch: green X. */
    private static final int COLOR_STITCH_EXPERT   = 0xFF44FFAA;
    /** Well stitch: gold X. */
    private static final int COLOR_STITCH_WELL     = 0xFFFFAA44;
    /** Missed stitch: red ring. */
    private static final int COLOR_STITCH_MISSED   = 0xFFAA2222;

    // --- States ---

    public enum StitchState { UPCOMING, EXPERT, WELL, MISSED }

    // --- Hit zone ---

    /**
     * Draws the needle hit zone: a yellow center and outer ring around a
     * green expert ring, plus a small white cross at the center. Both zones
     * are drawn more opaque while a stitch is nearby.
     *
     * @param graphics     render context
     * @param cx           center x on screen
     * @param cy           center y on screen
     * @param stitchNearby true when a stitch is nearby
     */
    public static void renderHitZone(GuiGraphics graphics, int cx, int cy, boolean stitchNearby) {
        int yellowAlpha = stitchNearby ? 0x33 : 0x18;
        int greenAlpha  = stitchNearby ? 0xBB : 0x88;
        // Replaces the top byte with the chosen alpha, for example 0x33CCAA22 while a stitch is
        // nearby.
        int yellowColor = (yellowAlpha << 24) | (COLOR_ZONE_YELLOW & 0x00FFFFFF);
        int greenColor  = (greenAlpha  << 24) | (COLOR_ZONE_GREEN  & 0x00FFFFFF);

        // Radii 14, 19 and 24 with thickness 5 make concentric bands with no gap: yellow 0-14,
        // green 14-19, yellow 19-24.
        fillCircle(graphics, cx, cy, GREEN_ZONE_INNER, yellowColor);
        drawRing(graphics, cx, cy, GREEN_ZONE_OUTER, 5, greenColor);
        drawRing(graphics, cx, cy, HIT_ZONE_RADIUS,  5, yellowColor);

        // Center marker: a small white +, drawn last so it stays visible
        // over the zones.
        int arm = 3;
        int plus = 0xBBFFFFFF;
        // fill excludes its end coordinates, so each arm spans 5 pixels from c-2 to c+2 and is 3
        // pixels thick.
        graphics.fill(cx - arm + 1, cy - 1, cx + arm, cy + 2, plus);
        graphics.fill(cx - 1, cy - arm + 1, cx + 2, cy + arm, plus);
    }

    /**
     * Draws a single planned stitch: pending stitches are dark rings with a
     * white core; settled stitches are ✕ — green for an expert hit, gold for
     * a well-placed hit — or a red ring when missed.
     *
     * @param graphics render context
     * @param x        center x on screen
     * @param y        center y on screen
     * @param state    pending = upcoming, settled = expert/well/missed
     */
    public static void renderStitchMarker(GuiGraphics graphics, int x, int y, StitchState state) {
        switch (state) {
            case UPCOMING -> {
                // The white disc goes on top of the dark one, leaving a 1-pixel dark rim; swapping
                // the order hides the white core.
                fillCircle(graphics, x, y, 5, 0xFF1A1A1A);
                fillCircle(graphics, x, y, 4, COLOR_STITCH_UPCOMING);
            }
            case EXPERT -> drawStitchX(graphics, x, y, COLOR_STITCH_EXPERT);
            case WELL   -> drawStitchX(graphics, x, y, COLOR_STITCH_WELL);
            case MISSED -> drawRing(graphics, x, y, 6, 1, COLOR_STITCH_MISSED);
        }
    }

    /**
     * A ✕ dark-backed for contrast against the zone rings.
     */
    private static void drawStitchX(GuiGraphics graphics, int x, int y, int color) {
        int r = 5;
        // The dark strokes go first and the colored ones on top. Width 2 draws 3 pixels across and
        // width 1 draws 1.
        drawLine(graphics, x - r, y - r, x + r, y + r, 0xFF1A1A1A, 2);
        drawLine(graphics, x + r, y - r, x - r, y + r, 0xFF1A1A1A, 2);
        drawLine(graphics, x - r, y - r, x + r, y + r, color, 1);
        drawLine(graphics, x + r, y - r, x - r, y + r, color, 1);
    }

    // --- Primitives ---

    /**
     * Draws a ring (annulus) centered at (cx, cy).
     *
     * @param graphics  render context
     * @param cx        center x
     * @param cy        center y
     * @param radius    outer radius
     * @param thickness ring thickness in pixels
     * @param color     ARGB color
     */
    public static void drawRing(GuiGraphics graphics, int cx, int cy, int radius, int thickness, int color) {
        int outerR2 = radius * radius;
        // Rows beyond the inner circle get one full span; the other rows get a left segment and a
        // right segment.
        int innerR  = radius - thickness;
        int innerR2 = innerR * innerR;
        for (int oy = -radius; oy <= radius; oy++) {
            int oy2 = oy * oy;
            if (oy2 > outerR2) continue;
            // Truncating toward zero keeps the drawn rows inside the true circle.
            int outerHW = (int) Math.sqrt(outerR2 - oy2);
            if (oy2 > innerR2) {
                graphics.fill(cx - outerHW, cy + oy, cx + outerHW + 1, cy + oy + 1, color);
            } else {
                int innerHW = (int) Math.sqrt(innerR2 - oy2);
                // When both half-widths truncate to the same value, the row has no ring pixels and
                // nothing is drawn.
                if (outerHW > innerHW) {
                    graphics.fill(cx - outerHW, cy + oy, cx - innerHW,    cy + oy + 1, color);
                    // Starts one pixel past innerHW and ends at outerHW + 1 because fill excludes
                    // its end coordinate.
                    graphics.fill(cx + innerHW + 1, cy + oy, cx + outerHW + 1, cy + oy + 1, color);
                }
            }
        }
    }

    /**
     * Draws a small stitch X centered at (cx, cy).
     *
     * @param graphics render context
     * @param cx       center x
     * @param cy       center y
     * @param color    ARGB color
     */
    public static void drawStitchMark(GuiGraphics graphics, int cx, int cy, int color) {
        // Five pixels per diagonal; the -1 offset puts the second diagonal on the pixel grid
        // mirrored to the first.
        for (int i = -2; i <= 2; i++) {
            graphics.fill(cx + i, cy + i,     cx + i + 1, cy + i + 1, color);
            graphics.fill(cx + i, cy - i - 1, cx + i + 1, cy - i,     color);
        }
    }

    /**
     * Draws a line from (x1,y1) to (x2,y2) using thick Bresenham.
     *
     * @param graphics render context
     * @param x1       start x
     * @param y1       start y
     * @param x2       end x
     * @param y2       end y
     * @param color    ARGB color
     * @param width    thickness in pixels
     */
    public static void drawLine(GuiGraphics graphics, int x1, int y1, int x2, int y2, int color, int width) {
        int   dx  = Math.abs(x2 - x1);
        int   dy  = Math.abs(y2 - y1);
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Identical endpoints draw nothing, not even a single pixel.
        if (len == 0) return;
        // A unit vector perpendicular to the line; thickness offsets are taken along it and
        // rounded to whole pixels.
        float perpX = -(y2 - y1) / len;
        float perpY =  (x2 - x1) / len;
        // Integer halving means widths 2 and 3 both draw 3 pixels across.
        int   half  = width / 2;
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        // Bresenham error term; the loop steps until it lands exactly on (x2, y2).
        int err = dx - dy;
        int x = x1, y = y1;
        while (true) {
            for (int i = -half; i <= half; i++) {
                int px = x + Math.round(perpX * i);
                int py = y + Math.round(perpY * i);
                graphics.fill(px, py, px + 1, py + 1, color);
            }
            if (x == x2 && y == y2) break;
            int e2 = 2 * err;
            if (e2 > -dy) { err -= dy; x += sx; }
            if (e2 <  dx) { err += dx; y += sy; }
        }
    }

    /**
     * Fills a solid circle centered at (cx, cy).
     *
     * @param graphics render context
     * @param cx       center x
     * @param cy       center y
     * @param radius   radius in pixels
     * @param color    ARGB color
     */
    public static void fillCircle(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        int r2 = radius * radius;
        for (int oy = -radius; oy <= radius; oy++) {
            // Radius 4 gives a middle row 9 pixels wide (hw 4, plus the center pixel).
            int hw = (int) Math.sqrt(r2 - oy * oy);
            graphics.fill(cx - hw, cy + oy, cx + hw + 1, cy + oy + 1, color);
        }
    }
}
