/*
 * Serverbound request with no data that asks the server to merge the sending player's patterns and
 * sync them back. The packet carries nothing but its type id. Its handler passes the work to the
 * server thread.
 */
package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.ServerEventHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Serverbound: the client asks the server to merge and sync its patterns.
 */
public record RequestPatternSyncPacket() implements CustomPacketPayload {

    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("request_pattern_sync");
    public static final Type<RequestPatternSyncPacket> TYPE = new Type<>(ID);

    /**
     * The encoder writes no bytes and the decoder returns a new empty instance, so the payload is
     * identified only by TYPE.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RequestPatternSyncPacket> STREAM_CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new RequestPatternSyncPacket());

    @NotNull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestPatternSyncPacket packet, IPayloadContext context) {
        // enqueueWork moves the merge onto the main server thread; senders that are not a
        // ServerPlayer are ignored.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                ServerEventHandler.mergeAndSync(serverPlayer);
            }
        });
    }
}
