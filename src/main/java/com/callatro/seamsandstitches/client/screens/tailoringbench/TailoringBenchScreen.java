/*
 * Client-side container screen for the tailoring bench. It draws the bench in one of two styles,
 * picked from config every frame, and lets the player choose a known sewing pattern from a
 * searchable popup. It previews that pattern's grouped ingredients and output, and drives the
 * start and quick-craft buttons. Every fifth container tick the pattern list is re-read from the
 * menu, the selection is re-resolved by id, and the filtered, sorted list that the popup indexes
 * into is rebuilt; button state and tooltips are recomputed every tick. While the popup is open,
 * left clicks, keys, typed characters and scrolls inside it go to the popup rather than to the
 * slots. A frame draws the container first, then the popup at z 400, then the screen's own
 * tooltips at z 500.
 */
package com.callatro.seamsandstitches.client.screens.tailoringbench;

import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.client.components.ModButton;
import com.callatro.seamsandstitches.client.menus.tailoringbench.TailoringBenchMenu;
import com.callatro.seamsandstitches.config.SeamsAndStitchesConfig;
import com.callatro.seamsandstitches.networking.QuickCraftPacket;
import com.callatro.seamsandstitches.networking.RequestPatternSyncPacket;
import com.callatro.seamsandstitches.networking.StartSewingPacket;
import com.callatro.seamsandstitches.sewing.SewingPattern;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class TailoringBenchScreen extends AbstractContainerScreen<TailoringBenchMenu> {

    /**
     * Only handed to the two ModButtons created in init; both backgrounds are built from solid
     * fills rather than from this image.
     */
    private static final ResourceLocation TEXTURE = SeamsAndStitches
            .resourceLocation("textures/gui/tailoring_bench_gui.png");

    // =========================================================================
    // LAYOUT
    // =========================================================================
    private static final int OUTER_PAD  = 7;
    /**
     * Copied into imageWidth and imageHeight in the constructor, which the base screen uses to
     * centre leftPos and topPos; the constant is also used directly as the panel width in drawing
     * and centring maths.
     */
    private static final int GUI_WIDTH  = 176;
    private static final int GUI_HEIGHT = 221;

    // =========================================================================
    // STATIC LAYOUT COORDINATES
    // =========================================================================
    private static final int PATTERN_BTN_Y = 7;
    /**
     * The selector button covers relative y 7 to 21; mouseClicked and renderCustomTooltips
     * hit-test exactly this band across the picker's x range.
     */
    private static final int PATTERN_BTN_H = 14;

    /**
     * Grid and tool rows are drawn one pixel above these y values, because each 18 px cell
     * outlines a 16 px item area.
     */
    private static final int GRID_Y = 25;
    private static final int TOOL_Y = 99;

    /**
     * Besides placing the two action buttons, this sets the divider line at 119 + 14 + 2 = 135,
     * just above the player inventory grid at 138.
     */
    private static final int BUTTON_Y    = 119;

    /**
     * The preview panel spans relative x 71 to 169 and y 24 to 116, enclosing both the ingredient
     * cells and the output cell.
     */
    private static final int PREVIEW_X = 71;
    private static final int PREVIEW_Y = 24;
    private static final int PREVIEW_W = 98;
    private static final int PREVIEW_H = 92;

    /**
     * Item position of the output preview; its cell is drawn one pixel up and left, as an 18×18
     * square.
     */
    private static final int PREV_OUT_X = 112;
    private static final int PREV_OUT_Y = 96;

    /**
     * Ingredient preview cell i sits at x 79 + (i % 4) × 22 and y 28 + (i / 4) × 22, capped at 4 ×
     * 3 = 12 cells; for example, i = 5 is column 1, row 1, at (101, 50).
     */
    private static final int PREV_ING_X0   = 79;
    private static final int PREV_ING_Y0   = 28;
    private static final int PREV_ING_DX   = 22;
    private static final int PREV_ING_DY   = 22;
    private static final int PREV_ING_COLS = 4;

    // Slot indices
    private static final int SLOT_IDX_NEEDLE   = 48;
    /**
     * Menu slot indices compared with hoveredSlot.index in renderCustomTooltips to choose the
     * empty-slot hint for the needle slot and this scissors slot.
     */
    private static final int SLOT_IDX_SCISSORS = 49;
    private static final int SLOT_IDX_OUTPUT   = 50;

    // =========================================================================
    // PICKER POPUP
    // =========================================================================
    private static final int PICKER_X          = 7;
    /**
     * The picker rectangle covers relative x 7 to 169 and y 23 to 136; the search strip takes the
     * first 13 rows, and entry rows start at 23 + 13 + 1 = 37.
     */
    private static final int PICKER_Y          = 23;
    private static final int PICKER_W          = 162;
    /**
     * Five rows of 19 px run from relative y 37 to 132, which fits inside the picker's bottom edge
     * at 136.
     */
    private static final int ENTRY_H           = 19;
    private static final int PICKER_H          = 113;
    private static final int PICKER_SEARCH_H   = 13;
    private static final int PICKER_MAX_VISIBLE = 5;

    // =========================================================================
    // COLORS — MODERN MODE
    // =========================================================================
    private static final int COL_BG              = 0xB0000000;
    /**
     * Colours are ARGB ints passed straight to GuiGraphics.fill; a top byte below 0xFF, as in the
     * panel and slot fills, blends with what is behind.
     */
    private static final int COL_OUTLINE         = 0xFFFFFFFF;
    private static final int COL_OUTLINE_DIM     = 0xFFAAAAAA;
    private static final int COL_SLOT_BG         = 0x70000000;
    private static final int COL_SLOT_OUTLINE    = 0xFFEEEEEE;
    /**
     * Zero alpha, so rows that are neither hovered nor selected draw nothing over the picker
     * background.
     */
    private static final int COL_ENTRY_BG        = 0x00000000;
    private static final int COL_ENTRY_HOVER     = 0x50FFFFFF;
    private static final int COL_ENTRY_SEL       = 0x5022AA55;
    private static final int COL_PICKER_BG       = 0xFF0A0A14;
    private static final int COL_PICKER_BORD     = 0xFFDDDDDD;
    private static final int COL_PICKER_SEARCH   = 0xFF141422;
    private static final int COL_PICKER_SEP      = 0xFF445566;
    private static final int COL_MASTERED        = 0xFF44EE44;
    private static final int COL_TEXT            = 0xFFEEEEEE;
    private static final int COL_TEXT_DIM        = 0xFFAAAAAA;
    private static final int COL_LABEL           = 0xFFAAAAAA;
    private static final int COL_DIVIDER         = 0xFF555555;
    private static final int COL_BTN_ACTIVE      = 0x3022AA44;

    // =========================================================================
    // COLORS — VANILLA MODE
    // =========================================================================
    /** Medium-grey panel fill */
    private static final int VAN_PANEL           = 0xFFC6C6C6;
    /** Highlight edge — white (top-left 3D border) */
    private static final int VAN_HIGHLIGHT        = 0xFFFFFFFF;
    /** Shadow edge — dark grey (bottom-right 3D border) */
    private static final int VAN_SHADOW           = 0xFF555555;
    /** Slot edge — dark recessed border */
    private static final int VAN_SLOT_DARK        = 0xFF373737;
    /** Slot background — mid grey */
    private static final int VAN_SLOT_BG          = 0xFF8B8B8B;
    /** Vanilla dark text (no shadow) */
    private static final int VAN_TEXT_DIM         = 0xFF707070;
    /** Vanilla dark-green mastered */
    private static final int VAN_MASTERED         = 0xFF008000;
    /**
     * Vanilla-mode counterparts picked by the ternaries in renderPickerOverlay and by
     * drawVanillaButtonArea.
     */
    private static final int VAN_ENTRY_HOVER      = 0x50FFFFFF;
    private static final int VAN_ENTRY_SEL        = 0x5000AA00;
    private static final int VAN_PICKER_SEP       = 0xFF555555;
    private static final int VAN_BTN_ACTIVE       = 0x3000AA00;

    // =========================================================================
    // STATE
    // =========================================================================
    private final List<RecipeHolder<SewingPattern>> patternRecipes  = new ArrayList<>();
    /**
     * Holds the elements of patternRecipes that match the search text, sorted by output name;
     * picker rows, clicks and scroll limits all index into this list.
     */
    private final List<RecipeHolder<SewingPattern>> filteredPatterns = new ArrayList<>();

    /**
     * Null means no pattern is chosen, which hides the action buttons and the preview. It always
     * refers to an element of patternRecipes, so the picker's reference comparison with
     * filteredPatterns entries can succeed.
     */
    private RecipeHolder<SewingPattern> selectedPatternRecipe = null;
    /**
     * Index of the first visible picker row, kept between 0 and max(0, size − 5) by clampScroll.
     */
    private int     pickerScrollOffset = 0;
    private boolean showingPicker      = false;
    /**
     * Counts container ticks so that refreshRecipeLists runs only on every fifth one.
     */
    private int     tickCounter        = 0;

    /**
     * Written by renderLabels each frame and read by renderCustomTooltips later in the same frame,
     * so the selector tooltip reflects the most recently drawn label.
     */
    private boolean patternTextTruncated = false;
    private String  patternFullName       = null;

    /**
     * Created in init; containerTick and updateButtonState assume init has already run.
     */
    private ModButton startButton;
    private ModButton quickCraftButton;
    private EditBox   searchBox;

    public TailoringBenchScreen(TailoringBenchMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth  = GUI_WIDTH;
        this.imageHeight = GUI_HEIGHT;
    }

    /**
     * super.init computes leftPos and topPos from imageWidth and imageHeight, so the widgets below
     * must be placed after that call.
     */
    @Override
    protected void init() {
        super.init();
        // Title is moved out of view above the panel
        this.inventoryLabelY = 139;
        this.titleLabelY     = -20;

        // Starting x positions only; updateButtonState resets both x values every tick to the same
        // centred layout.
        int bx = leftPos + 10;
        int by = topPos  + BUTTON_Y;
        startButton      = new ModButton(TEXTURE, bx,      by, 0, 180, 74, 14, "screen.seamsandstitches.start_sewing", this::startMinigame);
        quickCraftButton = new ModButton(TEXTURE, bx + 82, by, 0, 180, 74, 14, "screen.seamsandstitches.quick_craft",   this::quickCraft);
        addRenderableWidget(startButton);
        addRenderableWidget(quickCraftButton);

        // The search box is not registered as a widget. It is drawn only by renderPickerOverlay
        // and receives input only through the overrides below, so it is inert while the picker is
        // closed.
        searchBox = new EditBox(this.font, leftPos + PICKER_X + 3, topPos + PICKER_Y + 2, PICKER_W - 6, 10, Component.empty());
        searchBox.setMaxLength(32);
        searchBox.setBordered(false);
        searchBox.setTextColor(COL_TEXT);
        // Every text change refilters and re-clamps the scroll position straight away.
        searchBox.setResponder(q -> updateFilteredPatterns());
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // The pre-increment makes the first refresh happen on the fifth tick, so the pattern lists
        // stay empty until then.
        if (++tickCounter % 5 == 0) refreshRecipeLists();
        updateButtonState();
    }

    // =========================================================================
    // BACKGROUND RENDERING
    // =========================================================================

    @Override
    protected void renderBg(@NotNull GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Read every frame, so switching the config option changes the style without reopening the
        // screen.
        if (SeamsAndStitchesConfig.VANILLAFY_UI.get()) {
            renderVanillaBg(g);
        } else {
            renderModernBg(g);
        }
    }

    // -------------------------------------------------------------------------
    // MODERN BG
    // -------------------------------------------------------------------------

    private void renderModernBg(GuiGraphics g) {
        // Modern style: a translucent panel with white one-pixel outlines, tinted when a pattern
        // is selected.
        int x = leftPos, y = topPos;

        g.fill(x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COL_BG);
        drawOutline(g, x, y, x + GUI_WIDTH, y + GUI_HEIGHT, COL_OUTLINE);

        boolean hasPattern = selectedPatternRecipe != null;
        if (hasPattern) {
            g.fill(x + OUTER_PAD, y + PATTERN_BTN_Y,
                    x + GUI_WIDTH - OUTER_PAD, y + PATTERN_BTN_Y + PATTERN_BTN_H,
                    COL_BTN_ACTIVE);
        }
        drawOutline(g, x + OUTER_PAD, y + PATTERN_BTN_Y,
                x + GUI_WIDTH - OUTER_PAD, y + PATTERN_BTN_Y + PATTERN_BTN_H,
                COL_OUTLINE);

        // The 3 × 4 material grid (12 cells) at relative y 24, then the 2 × 1 needle and scissors
        // row at y 98.
        drawSlotGrid(g, x + OUTER_PAD, y + GRID_Y - 1,  3, 4, COL_SLOT_BG, COL_SLOT_OUTLINE);
        drawSlotGrid(g, x + OUTER_PAD, y + TOOL_Y - 1,  2, 1, COL_SLOT_BG, COL_SLOT_OUTLINE);

        g.fill(x + PREVIEW_X, y + PREVIEW_Y,
                x + PREVIEW_X + PREVIEW_W, y + PREVIEW_Y + PREVIEW_H, 0x30000000);
        drawOutline(g, x + PREVIEW_X, y + PREVIEW_Y,
                x + PREVIEW_X + PREVIEW_W, y + PREVIEW_Y + PREVIEW_H, COL_OUTLINE_DIM);

        // Handler slot OUTPUT_SLOT is read as the bench output. This is item-handler numbering, not
        // the menu slot numbers used by the SLOT_IDX constants.
        boolean hasOutputItem = !menu.getItemHandler().getStackInSlot(TailoringBenchBlockEntity.OUTPUT_SLOT).isEmpty();
        // Same cell geometry as the output preview item in renderLabels, offset by one pixel for
        // the outline.
        int ox = x + PREV_OUT_X - 1, oy = y + PREV_OUT_Y - 1;
        g.fill(ox, oy, ox + 18, oy + 18, hasOutputItem ? COL_SLOT_BG : 0x30000000);
        if (hasOutputItem) {
            // Animate a gold border pulse: sine wave, alpha 0xAA–0xEE
            float pulse = (float)(Math.sin(System.nanoTime() / 800_000_000.0) * 0.5 + 0.5);
            int alpha = 0xAA + (int)(0x44 * pulse); // 0xAA–0xEE
            // (alpha << 24) | 0xFFDD44 puts the pulsing alpha into the top byte of the gold RGB;
            // alpha 0xCC gives 0xCCFFDD44. An empty output slot gets a faint fixed outline
            // instead.
            drawOutline(g, ox, oy, ox + 18, oy + 18, (alpha << 24) | 0xFFDD44);        } else {
            drawOutline(g, ox, oy, ox + 18, oy + 18, 0x55EEEEEE);
        }

        if (hasPattern) {
            // Grouping is recomputed here, in renderLabels and in renderCustomTooltips each frame,
            // and all three must agree on the 12-cell cap and positions so the cells, items and
            // hover boxes line up.
            List<Map.Entry<ItemStack, Integer>> grouped = groupIngredients(
                    selectedPatternRecipe.value().getIngredients());
            for (int i = 0; i < Math.min(grouped.size(), PREV_ING_COLS * 3); i++) {
                int sx = x + PREV_ING_X0 + (i % PREV_ING_COLS) * PREV_ING_DX - 1;
                int sy = y + PREV_ING_Y0 + (i / PREV_ING_COLS) * PREV_ING_DY - 1;
                g.fill(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
                drawOutline(g, sx, sy, sx + 18, sy + 18, COL_SLOT_OUTLINE);
            }
        }

        // Divider above player inventory (separates bench slots from player inv)
        g.fill(x + OUTER_PAD, y + BUTTON_Y + PATTERN_BTN_H + 2,
                x + GUI_WIDTH - OUTER_PAD, y + BUTTON_Y + PATTERN_BTN_H + 3, COL_DIVIDER);

        // Player inventory is 9 × 3 at relative y 138, and the hotbar is 58 px lower, which is
        // three 18 px rows plus a 4 px gap.
        drawSlotGrid(g, x + OUTER_PAD, y + 138, 9, 3, COL_SLOT_BG, COL_SLOT_OUTLINE);
        drawSlotGrid(g, x + OUTER_PAD, y + 138 + 58, 9, 1, COL_SLOT_BG, COL_SLOT_OUTLINE);
    }

    // -------------------------------------------------------------------------
    // VANILLA BG
    // -------------------------------------------------------------------------

    private void renderVanillaBg(GuiGraphics g) {
        // Vanilla style: the same layout as the modern background, built from bevelled grey panels
        // and recessed slot cells.
        int x = leftPos, y = topPos;

        // Main panel — raised 3D
        drawVanillaPanel(g, x, y, GUI_WIDTH, GUI_HEIGHT, VAN_PANEL, VAN_HIGHLIGHT, VAN_SHADOW);

        // Pattern button area — raised, tinted when a pattern is selected
        boolean hasPattern = selectedPatternRecipe != null;
        // PICKER_W is 162, which equals GUI_WIDTH − 2 × OUTER_PAD, so this button spans the same
        // width as the modern one.
        drawVanillaButtonArea(g, x + OUTER_PAD, y + PATTERN_BTN_Y, PICKER_W, PATTERN_BTN_H, hasPattern);

        // Grid slots — always draw full 3x4 grid
        drawVanillaSlotGrid(g, x + OUTER_PAD, y + GRID_Y - 1, 3, 4);
        drawVanillaSlotGrid(g, x + OUTER_PAD, y + TOOL_Y - 1, 2, 1);

        // Preview panel (sunken inset)
        drawVanillaInsetPanel(g, x + PREVIEW_X, y + PREVIEW_Y, PREVIEW_W, PREVIEW_H);

        // Output slot
        boolean hasOutputItem = !menu.getItemHandler().getStackInSlot(TailoringBenchBlockEntity.OUTPUT_SLOT).isEmpty();
        int ox = x + PREV_OUT_X - 1, oy = y + PREV_OUT_Y - 1;
        drawVanillaSlot(g, ox, oy);
        if (hasOutputItem) {
            // Animate a gold border pulse: sine wave, alpha 0xAA–0xEE
            float pulse = (float)(Math.sin(System.nanoTime() / 800_000_000.0) * 0.5 + 0.5);
            int alpha = 0xAA + (int)(0x44 * pulse); // 0xAA–0xEE
            drawOutline(g, ox, oy, ox + 18, oy + 18, (alpha << 24) | 0xFFDD44);        } else {
            // With no output item, the cell is darkened with a translucent black fill instead of
            // the gold pulse.
            g.fill(ox, oy, ox + 18, oy + 18, 0x44000000);
        }

        // Preview ingredient slots
        if (hasPattern) {
            List<Map.Entry<ItemStack, Integer>> grouped = groupIngredients(
                    selectedPatternRecipe.value().getIngredients());
            for (int i = 0; i < Math.min(grouped.size(), PREV_ING_COLS * 3); i++) {
                int sx = x + PREV_ING_X0 + (i % PREV_ING_COLS) * PREV_ING_DX - 1;
                int sy = y + PREV_ING_Y0 + (i / PREV_ING_COLS) * PREV_ING_DY - 1;
                drawVanillaSlot(g, sx, sy);
            }
        }

        // Divider between bench/preview and player inventory
        int divY = y + BUTTON_Y + PATTERN_BTN_H + 2;
        // A dark line over a white one gives the divider a grooved look, two pixels tall in total.
        g.fill(x + OUTER_PAD, divY,     x + GUI_WIDTH - OUTER_PAD, divY + 1, VAN_SHADOW);
        g.fill(x + OUTER_PAD, divY + 1, x + GUI_WIDTH - OUTER_PAD, divY + 2, VAN_HIGHLIGHT);

        // Player inventory slots — always draw full 3-row + hotbar
        int playerY = y + 138;
        drawVanillaSlotGrid(g, x + OUTER_PAD, playerY, 9, 3);
        drawVanillaSlotGrid(g, x + OUTER_PAD, playerY + 58, 9, 1);
    }

    // =========================================================================
    // GUI LABELS
    // =========================================================================

    @Override
    protected void renderLabels(@NotNull GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to leftPos and topPos, because the base screen translates
        // before calling renderLabels; the constants are therefore used without adding x or y. No
        // super call is made, so the base title and inventory labels are not drawn.
        boolean vanilla = SeamsAndStitchesConfig.VANILLAFY_UI.get();
        // Button label colour
        int textColor = vanilla ? 0xFFFFFFFF : COL_TEXT;

        // Button arrow icon on the right side of the pattern selector button
        String arrowGlyph = showingPicker ? "▲" : "▼";
        // The arrow's right edge sits 2 px inside the button's right padding: x = 176 − 7 − width
        // − 2.
        int arrowW = font.width(arrowGlyph);
        int arrowX = GUI_WIDTH - OUTER_PAD - arrowW - 2;
        // Text baseline inside the pattern selector button
        int btnTextY = 10;
        // Drawn 1 px left and 1 px down of its computed spot, without a shadow.
        g.drawString(font, arrowGlyph, arrowX - 1, btnTextY + 1, textColor, false);

        // Pattern name — truncated if needed so it stays left of the arrow
        int textMaxW = arrowX - OUTER_PAD - 4; // left zone: from the button's left edge to the arrow, with buffers
        // The name may use the space from the button's left edge up to 4 px before the arrow, that
        // is arrowX − 11 px. A longer name is cut to 4 px less than that, and ".." is appended.
        if (selectedPatternRecipe != null) {
            String full = selectedPatternRecipe.value().getDisplayName().getString();
            // Saved for the selector tooltip, which shows the full name only when truncation
            // happened on this frame.
            patternFullName = full;
            patternTextTruncated = font.width(full) > textMaxW;
            String selectorText = patternTextTruncated
                    ? font.plainSubstrByWidth(full, textMaxW - 4) + ".."
                    : full;
            // Centred across the button, shifted left by the arrow width
            g.drawCenteredString(font, selectorText, (GUI_WIDTH - arrowW) / 2, btnTextY, textColor);
        } else {
            // Cleared so that a stale name from an earlier selection can't appear in the selector
            // tooltip.
            patternFullName = null;
            patternTextTruncated = false;
            g.drawCenteredString(font,
                    Component.translatable("screen.seamsandstitches.select_pattern").getString(),
                    (GUI_WIDTH - arrowW) / 2, btnTextY, textColor);
        }

        // Preview output item
        if (selectedPatternRecipe != null) {
            // The dimmed ghost of the output appears only while the real output slot is empty, so
            // it never covers an actual item.
            if (menu.getItemHandler().getStackInSlot(TailoringBenchBlockEntity.OUTPUT_SLOT).isEmpty()) {
                g.renderItem(selectedPatternRecipe.value().getOutput(), PREV_OUT_X, PREV_OUT_Y);
                // Dim the ghost item with a translucent overlay drawn above it (z=200)
                g.pose().pushPose();
                g.pose().translate(0, 0, 200);
                g.fill(PREV_OUT_X, PREV_OUT_Y,
                        PREV_OUT_X + 16, PREV_OUT_Y + 16, 0x88000000);
                g.pose().popPose();
            }

            // Preview ingredient items with count
            List<Map.Entry<ItemStack, Integer>> grouped = groupIngredients(
                    selectedPatternRecipe.value().getIngredients());
            // Items are drawn exactly at the cell origins; the cells in renderBg start one pixel
            // up and left of these points.
            for (int i = 0; i < Math.min(grouped.size(), PREV_ING_COLS * 3); i++) {
                Map.Entry<ItemStack, Integer> entry = grouped.get(i);
                int ix = PREV_ING_X0 + (i % PREV_ING_COLS) * PREV_ING_DX;
                int iy = PREV_ING_Y0 + (i / PREV_ING_COLS) * PREV_ING_DY;
                // Copied so that setting the grouped count only changes this display stack.
                // renderItemDecorations then shows that count, for example 3 when three
                // ingredients share one item.
                ItemStack display = entry.getKey().copy();
                display.setCount(entry.getValue());
                g.renderItem(display, ix, iy);
                g.renderItemDecorations(font, display, ix, iy, null);
            }
        }

    }

    // =========================================================================
    // MAIN RENDER
    // =========================================================================

    @Override
    public void render(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and labels, and then calls the empty
        // renderTooltip override. The picker and custom tooltips are therefore layered on
        // afterwards, in this order.
        super.render(g, mouseX, mouseY, partialTick);
        if (showingPicker) renderPickerOverlay(g, mouseX, mouseY, partialTick);
        // Custom tooltips are handled after picker so they render on top
        renderCustomTooltips(g, mouseX, mouseY);
    }

    // =========================================================================
    // PICKER OVERLAY
    // =========================================================================

    private void renderPickerOverlay(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // z=400 keeps the picker above the rest of the screen
        g.pose().pushPose();
        g.pose().translate(0, 0, 400);

        // Draws the popup background, the search box, up to five entry rows from the scroll
        // offset, scroll arrows, and a full-name tooltip for a hovered truncated row, all inside
        // one push and pop of the pose.
        boolean vanilla = SeamsAndStitchesConfig.VANILLAFY_UI.get();

        // px and py are absolute positions for drawing; rx and ry are the mouse position relative
        // to the panel, for hit tests against the layout constants.
        int px = leftPos + PICKER_X, py = topPos + PICKER_Y;
        int rx = mouseX - leftPos,   ry = mouseY - topPos;

        // Picker background
        if (vanilla) {
            drawVanillaPanel(g, px, py, PICKER_W, PICKER_H, VAN_PANEL, VAN_HIGHLIGHT, VAN_SHADOW);
            // Search bar inset
            drawVanillaInsetPanel(g, px + 1, py + 1, PICKER_W - 2, PICKER_SEARCH_H - 2);
            // Separator
            g.fill(px + 2, py + PICKER_SEARCH_H, px + PICKER_W - 2, py + PICKER_SEARCH_H + 1, VAN_PICKER_SEP);
        } else {
            g.fill(px, py, px + PICKER_W, py + PICKER_H, COL_PICKER_BG);
            drawOutline(g, px, py, px + PICKER_W, py + PICKER_H, COL_PICKER_BORD);
            g.fill(px + 1, py + 1, px + PICKER_W - 1, py + PICKER_SEARCH_H, COL_PICKER_SEARCH);
            g.fill(px + 2, py + PICKER_SEARCH_H, px + PICKER_W - 2, py + PICKER_SEARCH_H + 1, COL_PICKER_SEP);
        }

        // Search text box
        searchBox.setTextColor(vanilla ? 0xFF404040 : COL_TEXT);
        // The colour is reset every frame, so the search text follows the current style setting.
        searchBox.render(g, mouseX, mouseY, partialTick);

        int entriesTop  = py + PICKER_SEARCH_H + 1;
        // Relative top of the first row, 37, matching the value handlePickerClick uses to map
        // clicks.
        int entryRelTop = PICKER_Y + PICKER_SEARCH_H + 1; // relative to topPos for rx,ry checks

        int textColor  = vanilla ? 0xFF404040 : COL_TEXT;
        int textDim    = vanilla ? VAN_TEXT_DIM : COL_TEXT_DIM;
        int mastColor  = vanilla ? VAN_MASTERED : COL_MASTERED;
        int entryHover = vanilla ? VAN_ENTRY_HOVER : COL_ENTRY_HOVER;
        int entrySel   = vanilla ? VAN_ENTRY_SEL : COL_ENTRY_SEL;
        int entryBorder = vanilla ? VAN_PICKER_SEP : COL_TEXT_DIM;

        // "No results" appears when patterns are known but none match the search. The pose is
        // popped before returning to keep the pose stack balanced.
        if (filteredPatterns.isEmpty()) {
            String msg = patternRecipes.isEmpty()
                    ? Component.translatable("screen.seamsandstitches.no_patterns_known").getString()
                    : "No results";
            g.drawString(font, msg, px + 4, entriesTop + 4, textDim, false);
            g.pose().popPose();
            return;
        }

        // With offset 3 and six filtered patterns, rows 0 to 2 show indices 3 to 5, and the loop
        // then breaks.
        for (int i = 0; i < PICKER_MAX_VISIBLE; i++) {
            int idx = i + pickerScrollOffset;
            if (idx >= filteredPatterns.size()) break;

            RecipeHolder<SewingPattern> holder = filteredPatterns.get(idx);
            int ey    = entriesTop + i * ENTRY_H;
            int eyRel = entryRelTop + i * ENTRY_H;

            boolean hovered  = rx >= PICKER_X      && rx < PICKER_X + PICKER_W
                    && ry >= eyRel     && ry < eyRel     + ENTRY_H;
            // Reference comparison works because the selection and the filtered list both hold
            // elements of patternRecipes.
            boolean selected = holder == selectedPatternRecipe;

            // Selection wins over hover; a row that is both hovered and selected gets the selected
            // fill and outline.
            int col = selected ? entrySel : hovered ? entryHover : COL_ENTRY_BG;
            g.fill(px + 1, ey, px + PICKER_W - 1, ey + ENTRY_H - 1, col);
            if (selected || hovered) {
                drawOutline(g, px + 1, ey, px + PICKER_W - 1, ey + ENTRY_H - 1,
                        selected ? mastColor : entryBorder);
            }
            // Mastered left accent
            if (menu.isMastered(holder.id())) {
                g.fill(px + 1, ey, px + 3, ey + ENTRY_H - 1, mastColor);
            }

            g.renderItem(holder.value().getOutput(), px + 4, ey + 1);
            // Text starts at px + 23, after the 16 px icon at px + 4, and may use 162 − 26 = 136
            // px before being cut with "..".
            String name = truncate(holder.value().getDisplayName().getString(), PICKER_W - 26);
            g.drawString(font, name, px + 23, ey + 5,
                    menu.isMastered(holder.id()) ? mastColor : textColor, false);
        }

        // Scroll arrows
        int arrowX = px + PICKER_W - 10;
        int arrowOffY = 5;
        // The up arrow appears only when rows are hidden above. The down arrow appears when offset
        // + 5 < size, at the last row's y + 6.
        if (pickerScrollOffset > 0)
            g.drawString(font, "▲", arrowX, entriesTop + arrowOffY, textColor, false);
        if (pickerScrollOffset + PICKER_MAX_VISIBLE < filteredPatterns.size())
            g.drawString(font, "▼", arrowX, entriesTop + (PICKER_MAX_VISIBLE - 1) * ENTRY_H + arrowOffY + 1, textColor, false);

        // Tooltip: full pattern name when hovering a truncated entry
        for (int i = 0; i < PICKER_MAX_VISIBLE; i++) {
            // Only the row under the cursor is checked, and the loop stops at the first match. The
            // tooltip appears only if the name is wider than the 136 px the row allows, and it is
            // anchored at the row's left edge rather than at the mouse.
            int idx = i + pickerScrollOffset;
            if (idx >= filteredPatterns.size()) break;
            int eyRel = entryRelTop + i * ENTRY_H;
            if (rx < PICKER_X || rx >= PICKER_X + PICKER_W || ry < eyRel || ry >= eyRel + ENTRY_H) continue;
            String fullName = filteredPatterns.get(idx).value().getDisplayName().getString();
            if (font.width(fullName) > PICKER_W - 26) {
                int rowScreenY = entriesTop + i * ENTRY_H;
                g.renderTooltip(font, List.of(Component.literal(fullName)), Optional.empty(), px, rowScreenY);
            }
            break;
        }

        g.pose().popPose();
    }

    // =========================================================================
    // TOOLTIPS
    // =========================================================================

    // Suppress vanilla's hoveredSlot tooltip so it never conflicts with our custom one
    @Override
    protected void renderTooltip(@NotNull GuiGraphics g, int mouseX, int mouseY) {}

    /**
     * Tooltips are chosen in priority order: a hovered slot holding an item, then a hovered empty
     * slot, then the selector button, then the output preview, and last the ingredient previews.
     * Each branch pops the pose before returning.
     */
    private void renderCustomTooltips(GuiGraphics g, int mouseX, int mouseY) {
        // No custom tooltips while carrying an item or while the picker is open
        if (!menu.getCarried().isEmpty() || showingPicker) return;

        // z=500 keeps tooltips above the rest of the screen
        g.pose().pushPose();
        g.pose().translate(0, 0, 500);

        int rx = mouseX - leftPos, ry = mouseY - topPos;

        // Hovered slot with an item (ingredients, player inventory): vanilla tooltip
        if (hoveredSlot != null && !hoveredSlot.getItem().isEmpty()) {
            g.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
            g.pose().popPose();
            return;
        }

        // Empty tool slots: contextualized tooltips
        if (hoveredSlot != null && hoveredSlot.getItem().isEmpty()) {
            // Empty slots other than the needle and scissors slots show nothing, but the method
            // still returns, so the preview areas below are never checked while a slot is hovered.
            if (hoveredSlot.index == SLOT_IDX_NEEDLE) {
                g.renderTooltip(font, Component.translatable("tooltip.seamsandstitches.needle_slot"),
                        mouseX, mouseY);
            } else if (hoveredSlot.index == SLOT_IDX_SCISSORS) {
                g.renderTooltip(font, Component.translatable("tooltip.seamsandstitches.scissors_slot"),
                        mouseX, mouseY);
            }
            g.pose().popPose();
            return;
        }

        // Pattern selector button
        if (rx >= PICKER_X && rx < PICKER_X + PICKER_W
                && ry >= PATTERN_BTN_Y && ry < PATTERN_BTN_Y + PATTERN_BTN_H) {
            // Same hit box as the selector click in mouseClicked.
            String actionKey = selectedPatternRecipe != null
                    ? "tooltip.seamsandstitches.change_pattern"
                    : "tooltip.seamsandstitches.select_pattern";
            // patternTextTruncated comes from this frame's renderLabels, which runs before this
            // method.
            if (patternTextTruncated && patternFullName != null) {
                // Full name + dim action on a second line, anchored at the button's top-left
                int tipX = leftPos + PICKER_X;
                int tipY = topPos + PATTERN_BTN_Y;
                g.renderTooltip(font,
                        List.of(Component.literal(patternFullName),
                                Component.translatable(actionKey).withStyle(s -> s.withColor(0xAAAAAA))),
                        Optional.empty(), tipX, tipY);
            } else {
                g.renderTooltip(font, Component.translatable(actionKey), mouseX, mouseY);
            }
            g.pose().popPose();
            return;
        }

        if (selectedPatternRecipe != null) {
            // Output preview slot
            int ox = leftPos + PREV_OUT_X - 1, oy = topPos + PREV_OUT_Y - 1;
            // Absolute coordinates are used here, unlike the relative ones in renderLabels, since
            // this method runs outside the label translation.
            if (mouseX >= ox && mouseX < ox + 18 && mouseY >= oy && mouseY < oy + 18) {
                g.renderTooltip(font, selectedPatternRecipe.value().getOutput(), mouseX, mouseY);
                g.pose().popPose();
                return;
            }

            // Ingredient preview slots
            List<Map.Entry<ItemStack, Integer>> grouped = groupIngredients(
                    selectedPatternRecipe.value().getIngredients());
            // Hover boxes are the 18 px cells drawn in renderBg, and the index maps back to the
            // same grouped entry rendered in renderLabels.
            for (int i = 0; i < Math.min(grouped.size(), PREV_ING_COLS * 3); i++) {
                int sx = leftPos + PREV_ING_X0 + (i % PREV_ING_COLS) * PREV_ING_DX - 1;
                int sy = topPos  + PREV_ING_Y0 + (i / PREV_ING_COLS) * PREV_ING_DY - 1;
                if (mouseX >= sx && mouseX < sx + 18 && mouseY >= sy && mouseY < sy + 18) {
                    Map.Entry<ItemStack, Integer> entry = grouped.get(i);
                    ItemStack display = entry.getKey().copy();
                    display.setCount(entry.getValue());
                    g.renderTooltip(font, display, mouseX, mouseY);
                    g.pose().popPose();
                    return;
                }
            }
        }

        g.pose().popPose();
    }

    // =========================================================================
    // INPUT HANDLING
    // =========================================================================

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks go through the picker logic; other buttons fall straight to the base
        // screen, even while the picker is open.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT)
            return super.mouseClicked(mouseX, mouseY, button);

        int rx = (int) mouseX - leftPos;
        int ry = (int) mouseY - topPos;

        // While the picker is open, no left click reaches the slots. A click outside the picker
        // closes it, a click in the search strip (relative y below 36) focuses the box, and any
        // other click goes to the entry rows; every case is consumed.
        if (showingPicker) {
            if (!isInsidePicker(rx, ry)) {
                closePicker();
                return true;
            }
            if (ry < PICKER_Y + PICKER_SEARCH_H) {
                searchBox.setFocused(true);
                searchBox.mouseClicked(mouseX, mouseY, button);
                return true;
            }
            handlePickerClick(rx, ry);
            return true;
        }

        // Pattern selector button opens the picker
        if (rx >= PICKER_X && rx < PICKER_X + PICKER_W
                && ry >= PATTERN_BTN_Y && ry < PATTERN_BTN_Y + PATTERN_BTN_H) {
            // Opening the picker consumes the click, so the base screen never sees it.
            openPicker();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the picker is open, every key goes to the search box and is reported as handled.
        // Keys that would normally close or act on the screen are swallowed, except ESC, which
        // closes only the picker.
        if (showingPicker) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // ESC closes picker, not the whole screen
                closePicker();
                return true;
            }
            searchBox.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Typed characters reach the search box only while the picker is open; otherwise they fall
        // through to the base screen.
        if (showingPicker) {
            searchBox.charTyped(codePoint, modifiers);
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int rx = (int) mouseX - leftPos, ry = (int) mouseY - topPos;
        // One step per scroll event: scrolling up (positive scrollY) moves the offset back by one.
        // With eight matches, the offset is limited to 0 to 3.
        if (showingPicker && isInsidePicker(rx, ry)) {
            pickerScrollOffset = clampScroll(pickerScrollOffset + (scrollY > 0 ? -1 : 1),
                    filteredPatterns.size(), PICKER_MAX_VISIBLE);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releases are forwarded to both action buttons explicitly, and the event is always
        // reported as handled.
        super.mouseReleased(mouseX, mouseY, button);
        startButton.mouseReleased(mouseX, mouseY, button);
        quickCraftButton.mouseReleased(mouseX, mouseY, button);
        return true;
    }

    // =========================================================================
    // PICKER LOGIC
    // =========================================================================

    private void openPicker() {
        // The filter is rebuilt from the current patternRecipes. Those are re-read from the menu
        // every fifth tick by refreshRecipeLists, so the open picker updates on later ticks too.
        showingPicker = true;
        searchBox.setValue("");
        searchBox.setFocused(true);
        // Unlike startMinigame and quickCraft, this send does not check getConnection for null.
        Minecraft.getInstance().getConnection().send(new RequestPatternSyncPacket());
        updateFilteredPatterns();
    }

    private void closePicker() {
        // The scroll offset and the selection are kept; only the search text and focus are reset.
        showingPicker = false;
        searchBox.setValue("");
        searchBox.setFocused(false);
    }

    /**
     * Any click that reaches this method closes the picker, whether or not it selected a row. Java
     * division truncates toward zero, so a click at relative y 36, on the separator, gives (36 −
     * 37) / 19 = 0 and maps to the first visible row.
     */
    private void handlePickerClick(int rx, int ry) {
        int entryRelTop = PICKER_Y + PICKER_SEARCH_H + 1;
        // Maps a click to a list index by 19 px rows starting at relative y 37. Example: ry 80
        // with offset 2 gives (80 - 37) / 19 = 2, so index 4. A click below the last visible row,
        // or an index outside the filtered list, leaves the selection unchanged.
        int idx = (ry - entryRelTop) / ENTRY_H + pickerScrollOffset;
        // The third condition rejects clicks in the strip between the fifth row's bottom at 132
        // and the picker's bottom at 136.
        if (idx >= 0 && idx < filteredPatterns.size() && ry < entryRelTop + PICKER_MAX_VISIBLE * ENTRY_H) {
            selectedPatternRecipe = filteredPatterns.get(idx);
        }
        closePicker();
    }

    /**
     * Relative bounds are x 7 to 168 and y 23 to 135, inclusive.
     */
    private boolean isInsidePicker(int rx, int ry) {
        return rx >= PICKER_X && rx < PICKER_X + PICKER_W
                && ry >= PICKER_Y && ry < PICKER_Y + PICKER_H;
    }

    private int clampScroll(int offset, int listSize, int visible) {
        // The upper bound is never below zero; for example, 3 items with 5 visible give a range of
        // 0 to 0, and 8 items give 0 to 3.
        return Math.max(0, Math.min(offset, Math.max(0, listSize - visible)));
    }

    private String truncate(String text, int maxWidth) {
        // The text is cut to 4 px less than the limit so that the appended ".." roughly fits in
        // the space saved.
        return font.width(text) > maxWidth
                ? font.plainSubstrByWidth(text, maxWidth - 4) + ".."
                : text;
    }

    private void startMinigame() {
        // Without a selection nothing happens; otherwise the start packet is sent when a
        // connection exists, and the minigame screen opens either way.
        if (selectedPatternRecipe == null) return;

        // Tell the server the minigame is starting
        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() != null)
            mc.getConnection().send(new StartSewingPacket(menu.getBlockPos(), selectedPatternRecipe.id()));

        // Open the minigame screen
        mc.setScreen(new SewingMinigameScreen(menu, selectedPatternRecipe.value(),
                selectedPatternRecipe.id(), this, menu.getBlockPos()));
    }

    private void quickCraft() {
        // Returns early unless a pattern is selected and mastered; materials, tools and output
        // space are checked only through the button's enabled state in updateButtonState.
        if (selectedPatternRecipe == null || !menu.isMastered(selectedPatternRecipe.id())) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.getConnection() != null)
            mc.getConnection().send(new QuickCraftPacket(menu.getBlockPos(), selectedPatternRecipe.id()));
    }

    // =========================================================================
    // DATA
    // =========================================================================

    public void refreshRecipeLists() {
        // The list is replaced wholesale from the menu. The selection is then looked up by id, so
        // it points at the new holder object; if that id is gone, the selection becomes null and
        // the buttons hide on the next tick.
        patternRecipes.clear();
        patternRecipes.addAll(menu.getPatternRecipes());
        if (selectedPatternRecipe != null) {
            ResourceLocation selectedId = selectedPatternRecipe.id();
            selectedPatternRecipe = patternRecipes.stream()
                    .filter(h -> h.id().equals(selectedId))
                    .findFirst().orElse(null);
        }
        updateFilteredPatterns();
    }

    private void updateFilteredPatterns() {
        // The null check covers refreshes that run before init creates the box. The query is
        // trimmed and lower-cased, so " Hat" matches "top hat".
        String query = searchBox != null ? searchBox.getValue().trim().toLowerCase() : "";
        filteredPatterns.clear();
        for (RecipeHolder<SewingPattern> h : patternRecipes) {
            // Matching and sorting both use the output item's hover name, not getDisplayName,
            // which is what the rows and the selector show.
            if (!query.isEmpty() &&
                    !h.value().getOutput().getHoverName().getString().toLowerCase().contains(query))
                continue;
            filteredPatterns.add(h);
        }
        // String.compareTo is case-sensitive, so capitalised names sort before lower-case ones.
        filteredPatterns.sort(Comparator.comparing(
                h -> h.value().getOutput().getHoverName().getString()));
        // Re-clamped after filtering; for example, offset 3 with only 4 matches drops to 0.
        pickerScrollOffset = clampScroll(pickerScrollOffset, filteredPatterns.size(), PICKER_MAX_VISIBLE);
    }

    /**
     * Runs every tick. It decides enabled, locked and visible state for both buttons, and gives
     * each one a tooltip naming the first reason it can't be used.
     */
    private void updateButtonState() {
        boolean hasNeedle       = menu.hasNeedle();
        boolean hasScissors     = menu.hasScissors();
        // outputFull below is true for a non-empty slot when there is no pattern, the item
        // differs, or the sum would overflow. For example, 60 in the slot plus an output of 8 is
        // 68, over a maximum of 64, so the output is full.
        ItemStack outputSlotStack = menu.getItemHandler().getStackInSlot(TailoringBenchBlockEntity.OUTPUT_SLOT);

        // Check if further item crafting would exceed the output slot
        boolean outputFull = !outputSlotStack.isEmpty() && (selectedPatternRecipe == null
                || !ItemStack.isSameItem(outputSlotStack, selectedPatternRecipe.value().getOutput())
                || outputSlotStack.getCount() + selectedPatternRecipe.value().getOutput().getCount()
                > outputSlotStack.getMaxStackSize());

        // Crafting needs a pattern, matching materials, both tools and output space; quick craft
        // also needs mastery.
        boolean canCraft  = selectedPatternRecipe != null  && menu.materialsMatchRecipe(selectedPatternRecipe) && hasNeedle && hasScissors && !outputFull;
        boolean canQuick  = canCraft && menu.isMastered(selectedPatternRecipe.id());

        startButton.setEnabled(canCraft);
        quickCraftButton.setEnabled(canQuick);

        // Tooltip reasons are checked in order: both tools missing, needle, scissors, materials,
        // then full output. If none apply, the tooltip is null and is removed.
        boolean hasMaterials = selectedPatternRecipe != null && menu.materialsMatchRecipe(selectedPatternRecipe);

        // Start button — explains why it is blocked (tools, materials or full output)
        Tooltip toolTip = null;
        if (!hasNeedle && !hasScissors) toolTip = Tooltip.create(
                Component.translatable("tooltip.seamsandstitches.missing_needle_and_scissors"));
        else if (!hasNeedle)   toolTip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.missing_needle"));
        else if (!hasScissors) toolTip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.missing_scissors"));
        else if (selectedPatternRecipe != null && !hasMaterials)
            toolTip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.insufficient_materials"));
        else if (outputFull)   toolTip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.output_full"));
        startButton.setTooltip(toolTip);

        // Quick craft button
        boolean isMastered = selectedPatternRecipe != null && menu.isMastered(selectedPatternRecipe.id());
        // Locked only when a pattern is selected and not yet mastered; with no pattern the button
        // is hidden anyway.
        quickCraftButton.setLocked(selectedPatternRecipe != null && !isMastered);

        Tooltip quickTooltip;
        // Mastery progress takes priority over tool or material reasons. With a threshold of 10
        // and 7 crafts, remaining is 3 and the "many" key is used; the floor of 1 keeps the
        // message sensible when the count has reached the threshold without mastery.
        if (selectedPatternRecipe != null && !isMastered) {
            int count     = menu.getCraftCount(selectedPatternRecipe.id());
            int threshold = selectedPatternRecipe.value().craftsToMaster();
            int remaining = Math.max(1, threshold - count);
            String key = remaining == 1
                    ? "tooltip.seamsandstitches.crafts_remaining_one"
                    : "tooltip.seamsandstitches.crafts_remaining_many";
            quickTooltip = Tooltip.create(
                    Component.translatable(key, remaining));
        } else if (!hasNeedle && !hasScissors) {
            quickTooltip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.missing_needle_and_scissors"));
        } else if (!hasNeedle)   {
            quickTooltip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.missing_needle"));
        } else if (!hasScissors) {
            quickTooltip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.missing_scissors"));
        } else if (selectedPatternRecipe != null && !hasMaterials)
            quickTooltip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.insufficient_materials"));
        else if (outputFull)
            quickTooltip = Tooltip.create(Component.translatable("tooltip.seamsandstitches.output_full"));
        else quickTooltip = null;
        quickCraftButton.setTooltip(quickTooltip);

        // Hide bottom buttons until a pattern is chosen
        boolean hasPattern = selectedPatternRecipe != null;
        // Both buttons stay hidden until a pattern is chosen, regardless of enabled state.
        startButton.visible      = hasPattern;
        quickCraftButton.visible = hasPattern;

        // Keep both buttons centred in the panel
        int buttonGap = 82;
        // The total span is 74 × 2 + (82 − 74) = 156, so the start x is (176 − 156) / 2 = 10. This
        // puts the buttons at leftPos + 10 and leftPos + 92, the same positions set in init.
        int buttonWidth = 74;
        int totalButtonWidth = buttonWidth * 2 + (buttonGap - buttonWidth);
        int buttonStartX = (GUI_WIDTH - totalButtonWidth) / 2;
        startButton.setX(leftPos +  buttonStartX);
        quickCraftButton.setX(leftPos +  buttonStartX + buttonGap);
    }

    /**
     * Each ingredient counts once, under the item of its first matching stack; an ingredient with
     * several valid items is grouped under that first one. Ingredients with no items are skipped.
     * The LinkedHashMaps keep first-seen order, so [string, string, wool] becomes [(string, 2),
     * (wool, 1)].
     */
    private List<Map.Entry<ItemStack, Integer>> groupIngredients(List<Ingredient> ingredients) {
        Map<Item, Integer>     counts = new LinkedHashMap<>();
        Map<Item, ItemStack>   stacks = new LinkedHashMap<>();
        for (Ingredient ing : ingredients) {
            ItemStack[] items = ing.getItems();
            if (items.length == 0) continue;
            Item item = items[0].getItem();
            counts.merge(item, 1, Integer::sum);
            // The first stack seen for an item is kept as its display stack; its own count is
            // replaced by the grouped count when drawn.
            stacks.putIfAbsent(item, items[0]);
        }
        List<Map.Entry<ItemStack, Integer>> result = new ArrayList<>();
        for (Map.Entry<Item, Integer> e : counts.entrySet())
            result.add(Map.entry(stacks.get(e.getKey()), e.getValue()));
        return result;
    }

    // =========================================================================
    // DRAWING UTILITIES
    // =========================================================================

    private void drawOutline(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Edges are one pixel thick, with x2 and y2 exclusive. The side strips skip the top and
        // bottom rows, so no pixel is filled twice, which keeps translucent corners the same shade
        // as the edges.
        g.fill(x1, y1,     x2, y1 + 1, color);
        g.fill(x1, y2 - 1, x2, y2,     color);
        g.fill(x1, y1 + 1, x1 + 1, y2 - 1, color);
        g.fill(x2 - 1, y1 + 1, x2, y2 - 1, color);
    }

    /**
     * Cells sit on an 18 px pitch and share no pixels. Each fill is inset by one pixel, so the
     * outline around it stays visible.
     */
    private void drawSlotGrid(GuiGraphics g, int gridX, int gridY, int cols, int rows, int bgColor, int borderColor) {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                int cx = gridX + c * 18, cy = gridY + r * 18;
                g.fill(cx + 1, cy + 1, cx + 17, cy + 17, bgColor);
                drawOutline(g, cx, cy, cx + 18, cy + 18, borderColor);
            }
        }
    }

    // =========================================================================
    // VANILLA DRAWING UTILITIES
    // =========================================================================

    /**
     * Draws a raised vanilla panel with 3D highlight (top-left) and shadow (bottom-right) edges.
     */
    private void drawVanillaPanel(GuiGraphics g, int x, int y, int w, int h,
                                   int fill, int highlight, int shadow) {
        // Highlight covers the top row and left column, and shadow covers the bottom row and right
        // column. The top-right pixel is therefore highlight, and the bottom-left pixel keeps the
        // fill colour.
        g.fill(x, y,         x + w, y + h, fill);
        g.fill(x, y,         x + w, y + 1, highlight); // top
        g.fill(x, y + 1,     x + 1, y + h - 1, highlight); // left
        g.fill(x + 1, y + h - 1, x + w, y + h, shadow); // bottom
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, shadow); // right
    }

    /**
     * Draws a sunken/recessed vanilla panel — inverse bevel.
     */
    private void drawVanillaInsetPanel(GuiGraphics g, int x, int y, int w, int h) {
        // Same geometry as drawVanillaPanel with the edges swapped, so the area appears recessed.
        g.fill(x, y,         x + w, y + h, VAN_SLOT_BG);
        g.fill(x, y,         x + w, y + 1, VAN_SLOT_DARK); // top is shadow
        g.fill(x, y + 1,     x + 1, y + h - 1, VAN_SLOT_DARK);
        g.fill(x + 1, y + h - 1, x + w, y + h, VAN_HIGHLIGHT); // bottom is highlight
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, VAN_HIGHLIGHT);
    }

    /**
     * Draws a single recessed vanilla slot cell (18×18 outer).
     */
    private void drawVanillaSlot(GuiGraphics g, int x, int y) {
        drawVanillaInsetPanel(g, x, y, 18, 18);
    }

    /** Draws an N×M grid of recessed vanilla slot cells. */
    private void drawVanillaSlotGrid(GuiGraphics g, int gridX, int gridY, int cols, int rows) {
        // Cells abut on an 18 px pitch, so neighbouring bevels meet without a gap.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                drawVanillaSlot(g, gridX + c * 18, gridY + r * 18);
            }
        }
    }

    /** Draws a vanilla-style raised button area with an optional green tint when active. */
    private void drawVanillaButtonArea(GuiGraphics g, int x, int y, int w, int h, boolean active) {
        // Button fill
        g.fill(x, y, x + w, y + h, VAN_SLOT_BG);
        // The bevel is drawn over the grey fill the same way as a raised panel.
        g.fill(x, y,         x + w, y + 1, VAN_HIGHLIGHT); // top = highlight
        g.fill(x, y + 1,     x + 1, y + h - 1, VAN_HIGHLIGHT);
        g.fill(x + 1, y + h - 1, x + w, y + h, VAN_SHADOW); // bottom = shadow
        g.fill(x + w - 1, y + 1, x + w, y + h - 1, VAN_SHADOW);
        // The translucent green tint fills only the interior, leaving the bevel edges untinted.
        if (active) {
            g.fill(x + 1, y + 1, x + w - 1, y + h - 1, VAN_BTN_ACTIVE);
        }
    }
}
