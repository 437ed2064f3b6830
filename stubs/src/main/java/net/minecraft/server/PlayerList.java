// Stand-in for Minecraft 1.21.1's PlayerList: only what the mod calls. Saved player data and advancements stay in memory.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();
    private final Map<UUID, CompoundTag> savedData = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) { return advancements.computeIfAbsent(player.getUUID(), id -> new PlayerAdvancements()); }
    public void save(ServerPlayer player) { savedData.put(player.getUUID(), player.saveWithoutId(new CompoundTag())); }

    public void placeNewPlayer(ServerPlayer player) {
        if (savedData.containsKey(player.getUUID())) player.load(savedData.get(player.getUUID()).copy());
        players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    /**
     * Keeps the old level and posts no respawn event; the library looks up the respawn position
     * and, under NeoForge, fires a player respawn event.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData) {
        players.remove(player);
        player.remove(keepAllPlayerData ? Entity.RemovalReason.CHANGED_DIMENSION : Entity.RemovalReason.KILLED);
        ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getGameProfile());
        respawned.restoreFrom(player, keepAllPlayerData);
        players.add(respawned);
        return respawned;
    }
}
