/*
 * Carries a bench position and a recipe id from client to server. On the main thread, the handler
 * repeats the same four checks on player, loaded position, bench and reach that the scrap packet
 * uses. It then finds the recipe by id, builds a SewingPatternInput from the bench's material
 * slots and asks the pattern whether it matches. startCraft is called only when every step
 * succeeds; each failure returns silently with no reply to the client.
 */
package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.sewing.SewingPattern;
import com.callatro.seamsandstitches.sewing.SewingPatternInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client -> Server. Asks to begin crafting the given recipe at a tailoring bench.
 *
 * The server checks that the recipe exists and that it matches what is
 * currently in the bench's input slots before starting the craft.
 */
public record StartSewingPacket(BlockPos pos, ResourceLocation recipeId) implements CustomPacketPayload {

    /**
     * Namespaced id for the payload, wrapped in TYPE for registration.
     */
    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("start_sewing");
    public static final Type<StartSewingPacket> TYPE = new Type<>(ID);

    /**
     * Position first, then recipe id; the reader must decode in the same order, because the fields
     * carry no tags.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StartSewingPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, packet) -> {
                        BlockPos.STREAM_CODEC.encode(buf, packet.pos());
                        ResourceLocation.STREAM_CODEC.encode(buf, packet.recipeId());
                    },
                    (buf) -> new StartSewingPacket(
                            BlockPos.STREAM_CODEC.decode(buf),
                            ResourceLocation.STREAM_CODEC.decode(buf)
                    )
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(StartSewingPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Four guards: the sender is a server player, the position is loaded, the block entity
            // is a tailoring bench, and the player can still reach it.
            if (!(context.player() instanceof ServerPlayer serverPlayer)) return;
            if (!serverPlayer.level().isLoaded(packet.pos())) return;
            BlockEntity blockEntity = serverPlayer.level().getBlockEntity(packet.pos());
            if (!(blockEntity instanceof TailoringBenchBlockEntity bench)) return;
            if (!Container.stillValidBlockEntity(bench, serverPlayer)) return;

            // Look up the recipe and verify it matches the inputs
            Optional<RecipeHolder<SewingPattern>> recipeHolder = serverPlayer.level()
                    .getRecipeManager()
                    .getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get())
                    .stream()
                    .filter(h -> h.id().equals(packet.recipeId()))
                    .findFirst();

            // An unknown recipe id ends the request without any reply.
            if (recipeHolder.isEmpty()) return;

            SewingPattern pattern = recipeHolder.get().value();

            // Re-validate against current inputs (server authoritative!)
            List<ItemStack> inputs = new ArrayList<>();
            // Only slots 0 to MATERIAL_SLOTS - 1 of the item handler are read, so any other slots
            // play no part in the match.
            for (int i = 0; i < TailoringBenchBlockEntity.MATERIAL_SLOTS; i++) {
                inputs.add(bench.getItemHandler().getStackInSlot(i));
            }
            SewingPatternInput input = new SewingPatternInput(inputs);
            // The client's choice of recipe counts only if the pattern matches what the server
            // itself sees in the slots.
            if (!pattern.matches(input, serverPlayer.level())) return;

            // Everything checks out - start the craft
            bench.startCraft(packet.recipeId());
        });
    }
}
