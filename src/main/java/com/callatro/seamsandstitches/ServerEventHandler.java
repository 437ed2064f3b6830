/*
 * Tracks which tailoring bench each player is sewing at, and keeps each player's pattern knowledge
 * in step between server NBT and client. On logout, if the player has a tracked bench that still
 * holds a pending recipe, that recipe's materials are consumed and the pending craft is cleared. A
 * gamemaster-only "learn" command appends a recipe id to a string list in the player's persistent
 * NBT. That command and login both call mergeAndSync, which rebuilds the known patterns from the
 * list and sends the player a full snapshot.
 */
package com.callatro.seamsandstitches;

import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.networking.SyncPatternDataPacket;
import com.callatro.seamsandstitches.sewing.PlayerPatternData;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "seamsandstitches")
public class ServerEventHandler {

    /**
     * Holds at most one bench position per player, since a later trackSewingSession overwrites the
     * earlier one. Entries leave the map through clearSewingSession or on logout. The concurrent
     * map lets these static methods be called from any thread.
     */
    private static final Map<UUID, BlockPos> ACTIVE_SEWING_SESSIONS = new ConcurrentHashMap<>();

    public static void trackSewingSession(UUID playerId, BlockPos benchPos) {
        ACTIVE_SEWING_SESSIONS.put(playerId, benchPos);
    }
    public static void clearSewingSession(UUID playerId) {
        ACTIVE_SEWING_SESSIONS.remove(playerId);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        UUID playerId = sp.getUUID();
        // The entry is removed rather than read, so it is gone even when a later check below
        // returns early.
        BlockPos pos = ACTIVE_SEWING_SESSIONS.remove(playerId);
        if (pos == null) return;
        // If the block at that position is no longer a tailoring bench, nothing is consumed.
        if (!(sp.level().getBlockEntity(pos) instanceof TailoringBenchBlockEntity be)) return;
        ResourceLocation pendingId = be.getPendingRecipeId();
        if (pendingId == null) return;
        // Finds the pending recipe by a linear scan of every sewing pattern recipe. If no recipe
        // has that id, the pending craft is left in place.
        sp.level().getRecipeManager()
                .getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get())
                .stream()
                .filter(h -> h.id().equals(pendingId))
                .findFirst()
                .map(RecipeHolder::value)
                .ifPresent(pattern -> {
                    // Materials are consumed before the pending craft is cleared, and both steps
                    // happen only when the recipe was found.
                    be.consumeEagerMaterials(
                            pattern.getIngredients(),
                            pattern.getDeferredIngredients());
                    be.clearPendingCraft();
                });
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("seamsandstitches")
                        .then(Commands.literal("learn")
                                .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .then(Commands.argument("recipe", StringArgumentType.string())
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            String recipe = StringArgumentType.getString(ctx, "recipe");
                                            // An id that does not parse fails the command here, before it
                                            // is stored and breaks every later sync.
                                            ResourceLocation.parse(recipe);

                                            CompoundTag persistentData = player.getPersistentData();
                                            // getList yields an empty list when the key is absent,
                                            // so the first learned pattern starts a new list. The
                                            // list is not checked for duplicates, so the same id
                                            // can be stored twice.
                                            ListTag list = persistentData.getList("seamsandstitches:known_patterns", Tag.TAG_STRING);
                                            list.add(StringTag.valueOf(recipe));
                                            // Putting the list back stores it even when getList
                                            // had to create a fresh one.
                                            persistentData.put("seamsandstitches:known_patterns", list);

                                            mergeAndSync(player);
                                            return Command.SINGLE_SUCCESS;
                                        }))
                        )
        );
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            mergeAndSync(serverPlayer);
        }
    }

    public static void mergeAndSync(ServerPlayer serverPlayer) {
        PlayerPatternData data = serverPlayer.getData(Registration.PATTERN_DATA.get());
        // resetKnown runs before the NBT list is replayed, so the known set mirrors that list.
        // Mastered patterns and craft counts are not rebuilt here.
        data.resetKnown();

        // rebuild patterns from persistent NBT
        ListTag externalKnown = serverPlayer.getPersistentData()
                .getList("seamsandstitches:known_patterns", Tag.TAG_STRING);
        for (int i = 0; i < externalKnown.size(); i++) {
            // ResourceLocation.parse throws on a malformed string, so one bad stored entry stops
            // both the rebuild and the packet below.
            data.markKnown(ResourceLocation.parse(externalKnown.getString(i)));
        }

        // ship the full snapshot: known, mastered, and counts
        PacketDistributor.sendToPlayer(serverPlayer,
                new SyncPatternDataPacket(
                        data.getKnown(),
                        data.getMastered(),
                        data.getCraftCounts()
                )
        );
    }
}
