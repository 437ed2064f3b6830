// Stand-in for Minecraft 1.21.1's MinecraftServer: only what the mod calls. The host ticks the levels.
package net.minecraft.server;

import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final ReloadableServerResources resources;
    private final PlayerList playerList = new PlayerList(this);
    private ServerLevel overworld;
    private int tickCount;

    public MinecraftServer(ReloadableServerResources resources) { this.resources = resources; }

    public RecipeManager getRecipeManager() { return resources.getRecipeManager(); }
    public ServerAdvancementManager getAdvancements() { return resources.getAdvancements(); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    public void setOverworld(ServerLevel overworld) { this.overworld = overworld; }
    public int getTickCount() { return tickCount; }

    /**
     * Ignores hasTimeLeft and only ticks the listed players; the library's version also handles
     * connections and autosaves.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (ServerPlayer player : playerList.getPlayers()) player.tick();
    }
}
