/*
 * Sends the player's pattern state from server to client and stores it in the client cache. The
 * codec writes each set as a VarInt count followed by that many ids, and the map as a count
 * followed by id and VarInt pairs. After storing the data, the handler refreshes the tailoring
 * bench screen if it is open.
 */
package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.client.ClientPatternCache;
import com.callatro.seamsandstitches.client.screens.tailoringbench.TailoringBenchScreen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server -> Client. Carries the player's full current pattern state (a full
 * snapshot, not a delta): known patterns, mastered patterns and craft counts.
 * The client stores it in {@link ClientPatternCache}.
 */
public record SyncPatternDataPacket(
        Set<ResourceLocation> known,
        Set<ResourceLocation> mastered,
        Map<ResourceLocation, Integer> craftCounts
) implements CustomPacketPayload {

    /**
     * Namespaced id for the payload, wrapped in TYPE for registration.
     */
    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("sync_pattern_data");
    public static final CustomPacketPayload.Type<SyncPatternDataPacket> TYPE = new CustomPacketPayload.Type<>(ID);

    /**
     * The order is known, mastered, then craftCounts; because nothing on the wire labels the
     * fields, reordering either side breaks decoding.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPatternDataPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        writeSet(buf, packet.known());
                        writeSet(buf, packet.mastered());
                        writeMap(buf, packet.craftCounts());
                    },
                    (buf) -> new SyncPatternDataPacket(
                            readSet(buf),
                            readSet(buf),
                            readMap(buf)
                    )
            );

    /**
     * An empty set writes a single zero count; HashSet iteration order is arbitrary, so the order
     * of ids on the wire carries no meaning.
     */
    private static void writeSet(RegistryFriendlyByteBuf buf, Set<ResourceLocation> set) {
        buf.writeVarInt(set.size());
        for (ResourceLocation rl : set) {
            ResourceLocation.STREAM_CODEC.encode(buf, rl);
        }
    }

    private static Set<ResourceLocation> readSet(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // The count read from the wire sizes the HashSet; repeated ids collapse into one entry.
        Set<ResourceLocation> set = new HashSet<>(size);
        for (int i = 0; i < size; i++) {
            set.add(ResourceLocation.STREAM_CODEC.decode(buf));
        }
        return set;
    }

    /**
     * Each value is unboxed for writeVarInt, so every count must be non-null; for example, {a ->
     * 3} is written as VarInt 1, the id a, then VarInt 3.
     */
    private static void writeMap(RegistryFriendlyByteBuf buf, Map<ResourceLocation, Integer> map) {
        buf.writeVarInt(map.size());
        for (Map.Entry<ResourceLocation, Integer> e : map.entrySet()) {
            ResourceLocation.STREAM_CODEC.encode(buf, e.getKey());
            buf.writeVarInt(e.getValue());
        }
    }

    private static Map<ResourceLocation, Integer> readMap(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        // If a key appears twice, HashMap.put keeps the later count.
        Map<ResourceLocation, Integer> map = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            ResourceLocation key = ResourceLocation.STREAM_CODEC.decode(buf);
            map.put(key, buf.readVarInt());
        }
        return map;
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncPatternDataPacket packet, IPayloadContext context) {
        // Runs on the client's main thread, where the cache and the open screen are used.
        context.enqueueWork(() -> {
            // The cache is updated before the screen check, so any refresh below happens after the
            // new snapshot is stored.
            ClientPatternCache.update(packet.known(), packet.mastered(), packet.craftCounts());

            // If a bench screen is open right now, refresh its visible
            // lists immediately rather than waiting for it to close/reopen.
            Screen currentScreen = Minecraft.getInstance().screen;
            // If the bench screen is not open, only the cache changes; the new data takes effect
            // when that screen is next used.
            if (currentScreen instanceof TailoringBenchScreen benchScreen) {
                benchScreen.refreshRecipeLists();
            }
        });
    }
}
