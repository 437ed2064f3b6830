// Stand-in for Minecraft 1.21.1's ClientPacketListener with NeoForge's send(payload): hands payloads to the to-server transport.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClientPacketListener {
    public void send(CustomPacketPayload payload) { PacketDistributor.sendToServer(payload); }
}
