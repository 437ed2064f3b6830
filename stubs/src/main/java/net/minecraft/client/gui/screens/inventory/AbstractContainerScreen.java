// Stand-in for Minecraft 1.21.1's AbstractContainerScreen: draws a menu's slots and labels and turns clicks into slot clicks.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /**
     * By default the click is applied straight to the client-side menu, whereas the game sends it
     * to the server through the game mode.
     */
    public static SlotClickHandler slotClickHandler = (menu, slotId, button, type, player) -> menu.clicked(slotId, button, type, player);
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = 72;
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    @Nullable
    protected Slot hoveredSlot;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        hoveredSlot = findSlot(mouseX, mouseY);
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            g.renderItem(slot.getItem(), slot.x, slot.y);
            g.renderItemDecorations(font, slot.getItem(), slot.x, slot.y, null);
            if (slot == hoveredSlot) g.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
        }
        renderLabels(g, mouseX, mouseY);
        ItemStack carried = menu.getCarried();
        g.renderItem(carried, mouseX - leftPos - 8, mouseY - topPos - 8);
        g.renderItemDecorations(font, carried, mouseX - leftPos - 8, mouseY - topPos - 8, null);
        g.pose().popPose();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) g.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        double mx = mouseX - leftPos, my = mouseY - topPos;
        return mx >= x - 1 && mx < x + width + 1 && my >= y - 1 && my < y + height + 1;
    }

    @Nullable
    private Slot findSlot(double mouseX, double mouseY) {
        return menu.slots.stream().filter(s -> s.isActive() && isHovering(s.x, s.y, 16, 16, mouseX, mouseY)).findFirst().orElse(null);
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop, int mouseButton) {
        return mouseX < guiLeft || mouseY < guiTop || mouseX >= guiLeft + imageWidth || mouseY >= guiTop + imageHeight;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        // Only left and right buttons act, with no middle-click clone, double-click collect or
        // drag spreading across slots as in the game.
        if (button != 0 && button != 1) return false;
        Slot slot = findSlot(mouseX, mouseY);
        if (slot != null) slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        else if (hasClickedOutside(mouseX, mouseY, leftPos, topPos, button) && !menu.getCarried().isEmpty()) slotClicked(null, -999, button, ClickType.PICKUP);
        return true;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        super.mouseReleased(mouseX, mouseY, button);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // E and the digits 1 to 9 are fixed keys here, whereas the game reads the inventory and
        // hotbar keys from the options and also handles the drop and offhand-swap keys.
        if (keyCode == GLFW.GLFW_KEY_E) onClose();
        else if (hoveredSlot != null && keyCode >= GLFW.GLFW_KEY_1 && keyCode <= GLFW.GLFW_KEY_9 && menu.getCarried().isEmpty()) {
            slotClicked(hoveredSlot, hoveredSlot.index, keyCode - GLFW.GLFW_KEY_1, ClickType.SWAP);
        }
        return true;
    }

    protected void slotClicked(@Nullable Slot slot, int slotId, int mouseButton, ClickType type) {
        slotClickHandler.click(menu, slot != null ? slot.index : slotId, mouseButton, type, minecraft.player);
    }

    @Override
    public final void tick() {
        // Unlike the game, a dead or removed player does not close the container here; only a null
        // player skips containerTick.
        if (minecraft.player != null) containerTick();
    }

    protected void containerTick() { }
    @Override public boolean isPauseScreen() { return false; }
    @Override public T getMenu() { return menu; }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }

    @Override
    public void removed() {
        if (minecraft != null && minecraft.player != null) menu.removed(minecraft.player);
    }

    @FunctionalInterface
    public interface SlotClickHandler {
        void click(AbstractContainerMenu menu, int slotId, int button, ClickType type, Player player);
    }
}
