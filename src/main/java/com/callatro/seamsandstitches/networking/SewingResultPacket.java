/*
 * Delivers an optional quality id from the server to the client's open sewing minigame screen,
 * which shows it. The codec writes only the optional id, and the handler does nothing unless that
 * screen is open when the packet is processed.
 */
package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.client.screens.tailoringbench.SewingMinigameScreen;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Server -> Client. Carries the quality tier that was stamped onto the sewn
 * item, which the open minigame screen displays.
 *
 * {@code quality} may be empty.
 */
public record SewingResultPacket(Optional<ResourceLocation> quality) implements CustomPacketPayload {

    /**
     * Namespaced id for the payload, wrapped in TYPE for registration.
     */
    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("sewing_result");
    public static final CustomPacketPayload.Type<SewingResultPacket> TYPE = new CustomPacketPayload.Type<>(ID);

    /**
     * ByteBufCodecs.optional writes a presence flag and then the id only when one is present, so
     * an empty quality still decodes as Optional.empty().
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SewingResultPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), SewingResultPacket::quality,
                    SewingResultPacket::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SewingResultPacket packet, IPayloadContext context) {
        // Runs on the client's main thread, since the current screen must only be read and changed
        // there.
        context.enqueueWork(() -> {
            Screen currentScreen = Minecraft.getInstance().screen;
            // If the minigame has closed or another screen is showing, the result is dropped; it
            // is not stored for later.
            if (currentScreen instanceof SewingMinigameScreen screen) {
                screen.showStampedQuality(packet.quality());
            }
        });
    }
}
