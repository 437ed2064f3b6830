/*
 * Receives a bench position from the client and, on the server's main thread, discards the
 * player's in-progress design there. The handler first checks that the sender is a server player,
 * that the position is loaded, that a tailoring bench is there and that the player can still use
 * it. Only after all four checks pass does it clear the session, look up the pending recipe by id
 * and tell the bench to consume materials and reset.
 */
package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.ServerEventHandler;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.sewing.SewingPattern;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client -> Server. Throws away the pending design at a tailoring bench.
 *
 * The handler clears the player's sewing session first, then, if the bench
 * has a pending recipe, consumes that pattern's eager materials, and finally
 * clears the bench's pending craft.
 */
public record ScrapDesignPacket(BlockPos pos) implements CustomPacketPayload {

    /**
     * Namespaced id for the payload; TYPE wraps it so registration and dispatch can match incoming
     * bytes to this record.
     */
    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("scrap_design");
    public static final CustomPacketPayload.Type<ScrapDesignPacket> TYPE = new CustomPacketPayload.Type<>(ID);

    /**
     * The wire format is only the encoded position, so the writer and reader each handle exactly
     * one BlockPos.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ScrapDesignPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> BlockPos.STREAM_CODEC.encode(buf, packet.pos()),
                    (buf) -> new ScrapDesignPacket(BlockPos.STREAM_CODEC.decode(buf))
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ScrapDesignPacket packet, IPayloadContext context) {
        // enqueueWork moves the body off the network thread onto the main thread, where the level
        // and block entities may be touched.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer serverPlayer)) return;
            // Checking isLoaded before getBlockEntity keeps a position chosen by the client from
            // reaching into a chunk that is not loaded.
            if (!serverPlayer.level().isLoaded(packet.pos())) return;
            BlockEntity blockEntity = serverPlayer.level().getBlockEntity(packet.pos());
            if (!(blockEntity instanceof TailoringBenchBlockEntity bench)) return;
            // Rejects the request if the bench is no longer at its position or the player has
            // moved out of interaction range.
            if (!Container.stillValidBlockEntity(bench, serverPlayer)) return;

            // Clear the per-player sewing session state.
            ServerEventHandler.clearSewingSession(serverPlayer.getUUID());

            // Consume the eager materials of whatever recipe was pending.
            ResourceLocation recipeId = bench.getPendingRecipeId();
            // With no pending recipe id, nothing is consumed, but the session above is still
            // cleared and clearPendingCraft below still runs.
            if (recipeId != null) {
                // Linear scan over every sewing-pattern recipe, keeping the first whose id equals
                // the pending id.
                Optional<RecipeHolder<SewingPattern>> recipeHolder = serverPlayer.level()
                        .getRecipeManager()
                        .getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get())
                        .stream()
                        .filter(h -> h.id().equals(recipeId))
                        .findFirst();

                // If no loaded recipe has that id, no materials are consumed, yet the pending
                // craft is still cleared.
                if (recipeHolder.isPresent()) {
                    SewingPattern pattern = recipeHolder.get().value();
                    bench.consumeEagerMaterials(pattern.getIngredients(), pattern.getDeferredIngredients());
                }
            }

            // Reached on every path that passed the checks at the top, so the bench's pending
            // state is reset whether or not a recipe was found.
            bench.clearPendingCraft();
        });
    }
}
