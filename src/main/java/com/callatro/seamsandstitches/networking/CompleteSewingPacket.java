package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.ServerEventHandler;
import com.callatro.seamsandstitches.api.event.TailoringQualityEvent;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.compat.pmmo.PmmoCompat;
import com.callatro.seamsandstitches.sewing.PlayerPatternData;
import com.callatro.seamsandstitches.sewing.QualityStamper;
import com.callatro.seamsandstitches.sewing.SewingPattern;
import com.callatro.seamsandstitches.sewing.SewingPatternInput;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BundleContents;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client→Server when a sewing is completed.
 *
 * Carries the claimed quality tier and stitch score. The server validates them against the
 * pending recipe and the pattern's quality ladder before consuming materials.
 */
public record CompleteSewingPacket(
        BlockPos pos,
        /** Tier claimed by the client; checked against the pattern's quality ladder and
         *  re-resolved server-side through the
         *  {@link com.callatro.seamsandstitches.api.event.TailoringQualityEvent}. */
        Optional<ResourceLocation> quality,
        /** Final score, 0-1. Also drives PMMO skill XP. */
        float stitchScore,
        ResourceLocation recipeId
) implements CustomPacketPayload {
    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("complete_sewing");
    public static final Type<CompleteSewingPacket> TYPE = new Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, CompleteSewingPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,            CompleteSewingPacket::pos,
                    ByteBufCodecs.optional(ResourceLocation.STREAM_CODEC), CompleteSewingPacket::quality,
                    ByteBufCodecs.FLOAT,              CompleteSewingPacket::stitchScore,
                    ResourceLocation.STREAM_CODEC,    CompleteSewingPacket::recipeId,
                    CompleteSewingPacket::new
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CompleteSewingPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            if (!player.level().isLoaded(packet.pos())) return;
            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (!(be instanceof TailoringBenchBlockEntity bench)) return;
            if (!Container.stillValidBlockEntity(bench, player)) return;

            // Validate that the client is completing the recipe we actually issued.
            // If they claim a different recipeId than pendingRecipeId, reject.
            if (!Objects.equals(packet.recipeId(), bench.getPendingRecipeId())) return;

            // Look the pattern up in the server-side recipe manager.
            // Guards against a stale client recipeId or a recipe removed by datapack reload.
            Optional<RecipeHolder<SewingPattern>> match = player.level()
                    .getRecipeManager()
                    .getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get())
                    .stream()
                    .filter(h -> h.id().equals(packet.recipeId()))
                    .findFirst();

            if (match.isEmpty()) return;

            SewingPattern pattern = match.get().value();

            // Reject scores outside 0-1 (NaN included).
            float score = packet.stitchScore();
            if (!(score >= 0.0f && score <= 1.0f)) return;

            // A claimed tier must be one the ladder could award for this score.
            var ladder = pattern.qualityLadder();
            if (packet.quality().isPresent() && !ladder.awards(packet.quality().get(), score)) return;

            // Read candidate container from un-consumed slot (not yet shrunk).
            List<ItemStack> deferredStacks = bench.getDeferredIngredientStacks(
                    pattern.getIngredients(), pattern.getDeferredIngredients());

            ItemStack candidate;
            if (pattern.transferContents()) {
                candidate = deferredStacks.stream()
                        .filter(s -> !s.isEmpty())
                        .findFirst()
                        .orElse(ItemStack.EMPTY);
            } else {
                // Otherwise take the first stack that carries inventory contents.
                candidate = deferredStacks.stream()
                        .filter(CompleteSewingPacket::hasContainerContents)
                        .findFirst()
                        .orElse(ItemStack.EMPTY);
            }

            // Assemble against an empty input.
            SewingPatternInput assemblyInput = new SewingPatternInput(new ArrayList<>());
            ItemStack assembled = pattern.assemble(assemblyInput, player.level().registryAccess());
            ItemStack result = resolveOutput(assembled, candidate, pattern.transferContents(), player);

            // Apply the pattern output's component patch.
            result.applyComponents(pattern.getOutput().getComponentsPatch());

            // Resolve the earned tier through the quality event. Ladderless patterns get none.
            Optional<ResourceLocation> quality = ladder.bands().isEmpty() ? Optional.empty()
                    : NeoForge.EVENT_BUS.post(new TailoringQualityEvent(
                            player, result, score, packet.quality())).getQuality();
            Optional<ResourceLocation> stamp = quality.flatMap(id -> QualityStamper.stamp(result, id, player));

            // Tell the client which tier was actually stamped.
            PacketDistributor.sendToPlayer(player, new SewingResultPacket(stamp));

            // Award PMMO skill XP for the assembled result.
            PmmoCompat.onPatternCompleted(player, result, score);

            // Clear the session before the consume/produce slot changes that follow.
            ServerEventHandler.clearSewingSession(player.getUUID());

            // Consume after the output has been resolved from the live stacks.
            bench.consumeMaterials(pattern.getIngredients());

            // Dispatch result: block inventory → player inventory → world drop.
            if (bench.canAcceptOutput(result)) {
                bench.insertOutput(result);
            } else if (!player.getInventory().add(result)) {
                player.drop(result, false);
            }

            bench.clearPendingCraft();

            // Record the craft and push the updated pattern data back to the client.
            PlayerPatternData data = player.getData(Registration.PATTERN_DATA.get());
            ResourceLocation recipeId = match.get().id();
            int count = data.incrementCraftCount(recipeId);
            if (count >= pattern.craftsToMaster()) {
                data.markMastered(recipeId);
            }
            PacketDistributor.sendToPlayer(player, new SyncPatternDataPacket(
                    data.getKnown(), data.getMastered(), data.getCraftCounts()));
        });
    }

    /**
     * Resolves the final output from {@code assembled} and the container source.
     *
     * <ol>
     *   <li>If both stacks expose an item handler capability, copy the source's items slot by slot;
     *       what the target refuses goes to {@code player}, since the source is consumed.</li>
     *   <li>Else if the source has {@link net.minecraft.core.component.DataComponents#CONTAINER},
     *       copy its {@link ItemContainerContents} onto {@code assembled}, or transmute a copy of the
     *       source when {@code transferContents} is false.</li>
     *   <li>Else the same for {@link net.minecraft.core.component.DataComponents#BUNDLE_CONTENTS}.</li>
     *   <li>Otherwise return {@code assembled} when {@code transferContents} is true, or a
     *       {@link ItemStack#transmuteCopy(net.minecraft.world.level.ItemLike, int)} of the source.</li>
     * </ol>
     *
     * @param assembled        the freshly assembled output
     * @param containerSource  pre-consumed item of the designated container ingredient
     * @param transferContents whether the contents are copied onto the assembled item
     * @param player           receives the source's items that the target does not take
     */
    static ItemStack resolveOutput(ItemStack assembled, ItemStack containerSource,
                                   boolean transferContents, ServerPlayer player) {
        if (containerSource.isEmpty()) return assembled;

        // Capability path: copy items slot by slot when both sides expose an item handler.
        IItemHandler source = containerSource.getCapability(Capabilities.ItemHandler.ITEM);
        IItemHandler target = assembled.getCapability(Capabilities.ItemHandler.ITEM);
        if (source != null && target != null) {
            for (int i = 0; i < source.getSlots(); i++) {
                ItemStack inSlot = source.getStackInSlot(i).copy();
                if (inSlot.isEmpty()) continue;
                // A slot the target lacks, or a stack it takes only in part, leaves a rest.
                ItemStack rest = i < target.getSlots() ? target.insertItem(i, inSlot, false) : inSlot;
                if (!rest.isEmpty() && !player.getInventory().add(rest)) player.drop(rest, false);
            }
            return assembled;
        }

        // Vanilla item component path: ItemContainerContents → ItemContainerContents
        ItemContainerContents containerContents = containerSource.get(DataComponents.CONTAINER);
        if (containerContents != null) {
            if (transferContents) {
                assembled.set(DataComponents.CONTAINER, containerContents);
            } else {
                return containerSource.transmuteCopy(assembled.getItem(), assembled.getCount());
            }
            return assembled;
        }

        // Vanilla item component path: BundleContents → BundleContents
        BundleContents bundleContents = containerSource.get(DataComponents.BUNDLE_CONTENTS);
        if (bundleContents != null) {
            if (transferContents) {
                assembled.set(DataComponents.BUNDLE_CONTENTS, bundleContents);
            } else {
                return containerSource.transmuteCopy(assembled.getItem(), assembled.getCount());
            }
            return assembled;
        }

        if (transferContents) {
            return assembled;
        }
        return containerSource.transmuteCopy(assembled.getItem(), assembled.getCount());
    }

    /**
     * Returns {@code true} when {@code stack} carries inventory (component or capability).
     * Used to find a candidate from the deferred ingredient list when
     * {@code transferContents} is false.
     */
    static boolean hasContainerContents(ItemStack stack) {
        // Non-empty vanilla container contents.
        if (stack.get(DataComponents.CONTAINER) != null
                && !stack.get(DataComponents.CONTAINER).equals(ItemContainerContents.EMPTY)) return true;
        // Non-empty vanilla bundle contents.
        var bundle = stack.get(DataComponents.BUNDLE_CONTENTS);
        if (bundle != null && !bundle.isEmpty()) return true;
        // Any item handler capability.
        return stack.getCapability(Capabilities.ItemHandler.ITEM) != null;
    }
}
