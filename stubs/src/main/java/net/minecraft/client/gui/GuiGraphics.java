// Stand-in for Minecraft 1.21.1's GuiGraphics: paints into a headless java.awt image under the pose's transform.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    /**
     * These three lists log drawn text, copies of drawn items and sprite names for inspection; the
     * game's GuiGraphics keeps no such record.
     */
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<ResourceLocation> sprites = new ArrayList<>();
    private final BufferedImage image;
    private final Graphics2D g;
    private final int guiWidth, guiHeight, pixelScale;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(int guiWidth, int guiHeight, int pixelScale) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.pixelScale = pixelScale;
        image = new BufferedImage(guiWidth * pixelScale, guiHeight * pixelScale, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
    }

    public BufferedImage getImage() { return image; }
    public int guiWidth() { return guiWidth; }
    public int guiHeight() { return guiHeight; }
    public PoseStack pose() { return pose; }

    private AffineTransform transform() {
        Matrix4f m = pose.last().pose();
        AffineTransform t = AffineTransform.getScaleInstance(pixelScale, pixelScale);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return t;
    }

    private Graphics2D prepare(int color) {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(transform());
        g.setColor(new Color(color, true));
        return g;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        prepare(color).fillRect(Math.min(minX, maxX), Math.min(minY, maxY), Math.abs(maxX - minX), Math.abs(maxY - minY));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        prepare(colorFrom).setPaint(new GradientPaint(x1, y1, new Color(colorFrom, true), x1, y2, new Color(colorTo, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        Rectangle r = transform().createTransformedShape(new Rectangle(minX, minY, maxX - minX, maxY - minY)).getBounds();
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
    }

    public void disableScissor() { scissors.pop(); }

    /**
     * Draws a flat rectangle shaded from the sprite name's hash, where the game draws the sprite's
     * atlas texture.
     */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        sprites.add(sprite);
        fill(x, y, x + width, y + height, 0xFF303030 + (sprite.hashCode() & 0x5F5F5F));
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        if (!text.isEmpty()) texts.add(text);
        paintText(text, x, y, color, dropShadow);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }
    public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }
    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

    private void paintText(String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (shadow) glyphs(text, x + 1, y + 1, color & 0xFF000000 | color >> 2 & 0x3F3F3F);
        glyphs(text, x, y, color);
    }

    private void glyphs(String text, int x, int y, int color) {
        int[] cps = text.codePoints().toArray();
        Graphics2D g2 = prepare(color);
        try {
            g2.setFont(GLYPHS);
            for (int i = 0; i < cps.length; i++) g2.drawString(new String(cps, i, 1), x + i * Font.GLYPH_WIDTH, y + 7);
        } catch (Throwable noFonts) {
            g2.fillRect(x, y + 1, cps.length * Font.GLYPH_WIDTH - 1, 7);
        }
    }

    /**
     * Paints a tinted square with the first letter of the item's path, where the game renders the
     * item's model; an item with no tint handler is shaded from its id's hash.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        items.add(stack.copy());
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int tint = Minecraft.getInstance().getItemColors().getColor(stack, 0);
        int color = 0xFF000000 | (tint != -1 ? tint : 0x404040 + (id.hashCode() * 0x9E3779B1 & 0x7F7F7F));
        fill(x, y, x + 16, y + 16, 0xFF000000 | color >> 1 & 0x7F7F7F);
        fill(x + 1, y + 1, x + 15, y + 15, color);
        paintText(id.getPath().substring(0, 1).toUpperCase(), x + 5, y + 4, 0xFFFFFFFF, true);
    }

    /**
     * Only the count or text is drawn; the game also draws the durability bar and cooldown overlay
     * here.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.isEmpty() || stack.getCount() == 1 && text == null) return;
        String s = text == null ? String.valueOf(stack.getCount()) : text;
        drawString(font, s, x + 17 - font.width(s), y + 9, 0xFFFFFF, true);
    }

    /**
     * The visual component is ignored, while the game draws it below the text lines.
     */
    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> visual, int mouseX, int mouseY) {
        tooltip(font, lines.stream().map(Component::getString).toList(), mouseX, mouseY);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { tooltip(font, List.of(text.getString()), mouseX, mouseY); }
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) { tooltip(font, List.of(stack.getHoverName().getString()), mouseX, mouseY); }

    private void tooltip(Font font, List<String> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = lines.stream().mapToInt(font::width).max().orElse(0), h = lines.size() == 1 ? 8 : lines.size() * 10;
        int x = mouseX + 12, y = mouseY - 12;
        if (x + w > guiWidth) x = Math.max(mouseX - 24 - w, 4);
        if (y + h + 3 > guiHeight) y = guiHeight - h - 3;
        fill(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        fill(x - 4, y - 3, x + w + 4, y + h + 3, 0xF0100010);
        fillGradient(x - 3, y - 3, x + w + 3, y + h + 3, 0x505000FF, 0x5028007F);
        fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            texts.add(lines.get(i));
            paintText(lines.get(i), x, y, 0xFFFFFFFF, true);
            y += i == 0 ? 12 : 10;
        }
    }
}
