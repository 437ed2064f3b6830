// Stand-in for Minecraft 1.21.1's ServerPlayer: only what the mod calls. Opening and closing screens reach the host through static hooks.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    public static OpenScreen OPEN_SCREEN = (player, menu, title, extraData) -> {};
    public static BiConsumer<ServerPlayer, Integer> CLOSE_SCREEN = (player, containerId) -> {};
    public final MinecraftServer server;
    private final PlayerAdvancements advancements;
    private final NonNullList<ItemStack> lastInventory = NonNullList.withSize(41, ItemStack.EMPTY);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile, null);
        this.server = server;
        this.advancements = server.getPlayerList().getPlayerAdvancements(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public PlayerAdvancements getAdvancements() { return advancements; }
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, null, false); }
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> writer) { return openMenu(provider, writer, true); }

    /**
     * Polls all 41 slots on each call to fire the inventory-changed trigger; the game fires it
     * from a container listener as slots change, and its own tick does far more.
     */
    public void tick() {
        for (int i = 0; i < lastInventory.size(); i++) {
            ItemStack current = getInventory().getItem(i);
            ItemStack last = lastInventory.get(i);
            if (current.getCount() != last.getCount() || !ItemStack.isSameItemSameComponents(current, last)) {
                lastInventory.set(i, current.copy());
                CriteriaTriggers.INVENTORY_CHANGED.trigger(this, getInventory(), current);
            }
        }
        if (hasContainerOpen() && !containerMenu.stillValid(this)) closeContainer();
    }

    private OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> writer, boolean withData) {
        if (provider == null) return OptionalInt.empty();
        if (hasContainerOpen()) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        byte[] extraData = null;
        if (withData) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
            writer.accept(buf);
            extraData = new byte[buf.readableBytes()];
            buf.readBytes(extraData);
        }
        // No PlayerContainerEvent.Open is posted here, unlike NeoForge's openMenu.
        containerMenu = menu;
        OPEN_SCREEN.open(this, menu, provider.getDisplayName(), extraData);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        CLOSE_SCREEN.accept(this, containerMenu.containerId);
        doCloseContainer();
    }

    @Override
    public void doCloseContainer() { super.doCloseContainer(); }

    @Override
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        ItemEntity entity = super.drop(stack, dropAround, includeThrowerName);
        if (entity != null) level().addFreshEntity(entity);
        return entity;
    }

    /**
     * When keepEverything is false the inventory is never copied, unlike the game, which also
     * copies it when the keepInventory game rule is on or the old player is a spectator.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        if (keepEverything) {
            for (int i = 0; i < getInventory().getContainerSize(); i++) getInventory().setItem(i, that.getInventory().getItem(i));
        }
        if (that.getPersistentData().contains(PERSISTED_NBT_TAG)) {
            getPersistentData().put(PERSISTED_NBT_TAG, that.getPersistentData().getCompound(PERSISTED_NBT_TAG).copy());
        }
        copyAttachmentsFrom(that, !keepEverything);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    @FunctionalInterface
    public interface OpenScreen {
        void open(ServerPlayer player, AbstractContainerMenu serverMenu, Component title, @Nullable byte[] extraData);
    }
}
