/*
 * Registers the mod's nine sewing payloads with NeoForge when RegisterPayloadHandlersEvent fires
 * on the mod event bus. Seven are registered playToServer and two are registered playToClient.
 * Each registration binds a payload's TYPE, its STREAM_CODEC and its static handle method, so a
 * payload left out here is never sent or received.
 */
package com.callatro.seamsandstitches.networking;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "seamsandstitches", bus = EventBusSubscriber.Bus.MOD)
public class PacketHandler {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The registrar's namespace is the same literal as the modid on the subscriber annotation.
        PayloadRegistrar registrar = event.registrar("seamsandstitches");

        // playToServer registers only the client-to-server direction, so the server decodes the
        // payload and runs handle.
        registrar.playToServer(
            StartSewingPacket.TYPE,
            StartSewingPacket.STREAM_CODEC,
            StartSewingPacket::handle
        );
        // Commit and Cancel start and stop the per-player session that ServerEventHandler keeps.
        registrar.playToServer(
            CommitSewingPacket.TYPE,
            CommitSewingPacket.STREAM_CODEC,
            CommitSewingPacket::handle
        );
        // Its handler answers with SewingResultPacket and SyncPatternDataPacket, which are
        // registered playToClient below.
        registrar.playToServer(
            CompleteSewingPacket.TYPE,
            CompleteSewingPacket.STREAM_CODEC,
            CompleteSewingPacket::handle
        );
        registrar.playToServer(
            CancelSewingPacket.TYPE,
            CancelSewingPacket.STREAM_CODEC,
            CancelSewingPacket::handle
        );
        registrar.playToServer(
            ScrapDesignPacket.TYPE,
            ScrapDesignPacket.STREAM_CODEC,
            ScrapDesignPacket::handle
        );
        // Quick-craft validates mastery server-side then completes at quality level 0.
        registrar.playToServer(
            QuickCraftPacket.TYPE,
            QuickCraftPacket.STREAM_CODEC,
            QuickCraftPacket::handle
        );
        // Client → server request to resend pattern data.
        registrar.playToServer(
            RequestPatternSyncPacket.TYPE,
            RequestPatternSyncPacket.STREAM_CODEC,
            RequestPatternSyncPacket::handle
        );
        // Server → client pattern data sync.
        registrar.playToClient(
            SyncPatternDataPacket.TYPE,
            SyncPatternDataPacket.STREAM_CODEC,
            SyncPatternDataPacket::handle
        );
        // Server → client result of a completed sewing.
        registrar.playToClient(
            SewingResultPacket.TYPE,
            SewingResultPacket.STREAM_CODEC,
            SewingResultPacket::handle
        );
    }
}
