// Stand-in for Minecraft 1.21.1's ClientLevel: sees the blocks and block entities of the server level it is made from.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(ServerLevel serverLevel, RandomSource random) {
        super(serverLevel, random);
    }

    @Override
    public List<Player> players() {
        return players;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        tickBlockEntities();
    }
}
