// Stand-in for Minecraft 1.21.1's ServerLevel: only what the mod calls. Its ClientLevel shares its blocks and block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}

    public final List<SentParticles> sentParticles = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    @Nullable
    private final MinecraftServer server;

    public ServerLevel(@Nullable MinecraftServer server, RegistryAccess registryAccess, RecipeManager recipeManager, RandomSource random) {
        super(registryAccess, recipeManager, random);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /**
     * Only time and block entities tick here, unlike the game, which also ticks entities, weather
     * and chunks.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
        tickBlockEntities();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    /**
     * Counts every player; the game counts only players close enough to be sent the packet.
     */
    public <T extends ParticleOptions> int sendParticles(T type, double posX, double posY, double posZ, int particleCount, double xOffset, double yOffset, double zOffset, double speed) {
        sentParticles.add(new SentParticles(type, posX, posY, posZ, particleCount, xOffset, yOffset, zOffset, speed));
        return players.size();
    }
}
