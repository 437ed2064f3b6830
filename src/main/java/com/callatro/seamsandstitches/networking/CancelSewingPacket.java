/*
 * Client-to-server payload that aborts a sewing in progress at a tailoring bench. The codec writes
 * only the bench's BlockPos, and handle runs its work on the server thread. There it drops the
 * player's tracked sewing session and the bench's pending craft, but only when the sender is a
 * server player and the block at that position is a tailoring bench.
 */
package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.ServerEventHandler;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record CancelSewingPacket(BlockPos pos) implements CustomPacketPayload {
    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("cancel_sewing");
    public static final Type<CancelSewingPacket> TYPE = new Type<>(ID);

    /**
     * Encode and decode both touch only pos, so the wire format is exactly one BlockPos.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CancelSewingPacket> STREAM_CODEC =
        StreamCodec.of(
            (buf, packet) -> BlockPos.STREAM_CODEC.encode(buf, packet.pos()),
            buf -> new CancelSewingPacket(BlockPos.STREAM_CODEC.decode(buf))
        );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CancelSewingPacket packet, IPayloadContext context) {
        // Deferred to the server's main thread so that the world and block entity are read off the
        // network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // If no tailoring bench is at pos, neither clear runs and the player's session
                // stays tracked.
                if (player.level().getBlockEntity(packet.pos()) instanceof TailoringBenchBlockEntity bench) {
                    // The session is keyed by player UUID alone, not by pos.
                    ServerEventHandler.clearSewingSession(player.getUUID());
                    bench.clearPendingCraft();
                }
            }
        });
    }
}
