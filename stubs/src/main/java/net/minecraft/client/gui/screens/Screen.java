// Stand-in for Minecraft 1.21.1's Screen: widgets, layout on init, input routing to children, painting and closing.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    @Nullable
    protected Minecraft minecraft;
    private boolean initialized;
    public int width;
    public int height;
    protected Font font;
    @Nullable
    private List<Component> deferredTooltip;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }
    @Override public final List<? extends GuiEventListener> children() { return children; }

    public void renderWithTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        render(guiGraphics, mouseX, mouseY, partialTick);
        if (deferredTooltip != null) guiGraphics.renderTooltip(font, deferredTooltip, Optional.empty(), mouseX, mouseY);
        deferredTooltip = null;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : renderables) renderable.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    public void setTooltipForNextRenderPass(List<Component> tooltip) { deferredTooltip = tooltip; }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled here, whereas the game's Screen also moves focus between widgets
        // with Tab and the arrow keys.
        if (keyCode != GLFW.GLFW_KEY_ESCAPE || !shouldCloseOnEsc()) return super.keyPressed(keyCode, scanCode, modifiers);
        onClose();
        return true;
    }

    public boolean shouldCloseOnEsc() { return true; }
    public void onClose() { minecraft.setScreen(null); }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    protected <T extends GuiEventListener & NarratableEntry> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    protected void removeWidget(GuiEventListener listener) {
        if (listener instanceof Renderable r) renderables.remove(r);
        children.remove(listener);
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        // No initial focus is set and no narration is triggered after init, both of which the
        // game's Screen does.
        if (initialized) rebuildWidgets();
        else init();
        initialized = true;
    }

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused(null);
        init();
    }

    public void resize(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() { }
    public void tick() { }
    public void added() { }
    public void removed() { }
    public boolean isPauseScreen() { return true; }
    /**
     * Reads key state for window handle 0 rather than the game window, and ignores the macOS
     * Command key that the game counts as Control.
     */
    public static boolean hasControlDown() { return InputConstants.isKeyDown(0, GLFW.GLFW_KEY_LEFT_CONTROL) || InputConstants.isKeyDown(0, GLFW.GLFW_KEY_RIGHT_CONTROL); }
    public static boolean hasShiftDown() { return InputConstants.isKeyDown(0, GLFW.GLFW_KEY_LEFT_SHIFT) || InputConstants.isKeyDown(0, GLFW.GLFW_KEY_RIGHT_SHIFT); }
}
