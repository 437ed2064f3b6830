// Stand-in for NeoForge 21.1's PacketDistributor: sends through NetworkRegistry's in-process transport.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    /**
     * NeoForge sends over the client's server connection; this stub hands each payload to
     * NetworkRegistry.send.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.send(payload, PacketFlow.SERVERBOUND, null);
        for (CustomPacketPayload p : payloads) NetworkRegistry.send(p, PacketFlow.SERVERBOUND, null);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NetworkRegistry.send(payload, PacketFlow.CLIENTBOUND, player);
        for (CustomPacketPayload p : payloads) NetworkRegistry.send(p, PacketFlow.CLIENTBOUND, player);
    }
}
