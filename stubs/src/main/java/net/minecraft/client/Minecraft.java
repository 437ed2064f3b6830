// Stand-in for Minecraft 1.21.1's Minecraft (the client): the singleton the host fills with a player, level and screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    @Nullable
    public Screen screen;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public ClientLevel level;
    public final Font font = new Font();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    private final Window window = new Window();
    private final ClientPacketListener connection = new ClientPacketListener();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ModelManager modelManager = new ModelManager();
    /**
     * Starts with no tint handlers, while the game's client registers its built-in grass, foliage
     * and water tints here.
     */
    private final BlockColors blockColors = new BlockColors();
    private final ItemColors itemColors = new ItemColors();
    private final SoundManager soundManager = new SoundManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(font, itemRenderer);

    public Minecraft() { instance = this; }

    /**
     * Unlike the game, which returns the stored instance even when it is null, this builds a new
     * client when none exists yet.
     */
    public static Minecraft getInstance() { return instance != null ? instance : new Minecraft(); }

    @Nullable
    public ClientPacketListener getConnection() { return player == null ? null : connection; }

    /**
     * Unlike the game, a null screen stays null here, rather than opening the title screen when no
     * level is loaded, and the mouse is never grabbed or released.
     */
    public void setScreen(@Nullable Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            screen.added();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public void resizeDisplay() {
        if (screen != null) screen.resize(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void tick() {
        if (screen != null) screen.tick();
    }

    public Window getWindow() { return window; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public ModelManager getModelManager() { return modelManager; }
    public BlockColors getBlockColors() { return blockColors; }
    public ItemColors getItemColors() { return itemColors; }
    public SoundManager getSoundManager() { return soundManager; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
}
