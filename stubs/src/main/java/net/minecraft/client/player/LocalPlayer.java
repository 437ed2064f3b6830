// Stand-in for Minecraft 1.21.1's LocalPlayer: only what the mod calls. Shares the server player's inventory contents.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /**
     * By default nothing is sent, whereas the game sends a container-close packet to the server
     * before closing on the client.
     */
    public static Consumer<LocalPlayer> SEND_CONTAINER_CLOSE = player -> {};

    public LocalPlayer(ClientLevel level, GameProfile profile, Inventory shareContentsWith) { super(level, profile, shareContentsWith); }

    @Override
    public void closeContainer() {
        SEND_CONTAINER_CLOSE.accept(this);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }
}
