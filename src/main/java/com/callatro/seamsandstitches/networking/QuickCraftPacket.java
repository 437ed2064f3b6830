package com.callatro.seamsandstitches.networking;

import com.callatro.seamsandstitches.Registration;
import com.callatro.seamsandstitches.SeamsAndStitches;
import com.callatro.seamsandstitches.blocks.tailoringbench.TailoringBenchBlockEntity;
import com.callatro.seamsandstitches.compat.pmmo.PmmoCompat;
import com.callatro.seamsandstitches.sewing.PlayerPatternData;
import com.callatro.seamsandstitches.sewing.QualityStamper;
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
import net.silvertide.quality_api.api.Qualities;

import org.jetbrains.annotations.NotNull;

/**
 * Client→Server: player requested an instant craft for a pattern they have mastered.
 *
 * <p>Bypasses the timing minigame entirely. Stamps the level-0 quality tier when the pattern
 * has a quality ladder.</p>
 *
 * <p>Server validates:</p>
 * <ol>
 *   <li>A tailoring bench exists at {@code pos}.</li>
 *   <li>Player has {@code recipeId} in their mastered set.</li>
 *   <li>The pattern's ingredients are present in the bench's input slots.</li>
 * </ol>
 *
 * <p>On success: assembles output, inserts into bench or player inventory and consumes materials.
 * Sends no {@link SyncPatternDataPacket}.</p>
 */
public record QuickCraftPacket(BlockPos pos, ResourceLocation recipeId) implements CustomPacketPayload {

    public static final ResourceLocation ID = SeamsAndStitches.resourceLocation("quick_craft");
    public static final Type<QuickCraftPacket> TYPE = new Type<>(ID);

    public static final StreamCodec<RegistryFriendlyByteBuf, QuickCraftPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        BlockPos.STREAM_CODEC.encode(buf, pkt.pos());
                        ResourceLocation.STREAM_CODEC.encode(buf, pkt.recipeId());
                    },
                    buf -> new QuickCraftPacket(
                            BlockPos.STREAM_CODEC.decode(buf),
                            ResourceLocation.STREAM_CODEC.decode(buf)
                    )
            );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(QuickCraftPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            if (!player.level().isLoaded(packet.pos())) return;
            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (!(be instanceof TailoringBenchBlockEntity bench)) return;
            if (!Container.stillValidBlockEntity(bench, player)) return;

            // Player must have mastered this recipe.
            PlayerPatternData data = player.getData(Registration.PATTERN_DATA.get());
            if (!data.isMastered(packet.recipeId())) return;

            // Find the pattern in the server-side recipe manager.
            Optional<RecipeHolder<SewingPattern>> match = player.level()
                    .getRecipeManager()
                    .getAllRecipesFor(Registration.SEWING_PATTERN_TYPE.get())
                    .stream()
                    .filter(h -> h.id().equals(packet.recipeId()))
                    .findFirst();

            if (match.isEmpty()) return;
            SewingPattern pattern = match.get().value();

            // Verify ingredients match the current bench inputs (the first 12 slots).
            List<ItemStack> materials = new ArrayList<>();
            for (int i = 0; i < TailoringBenchBlockEntity.MATERIAL_SLOTS; i++) {
                materials.add(bench.getItemHandler().getStackInSlot(i));
            }
            SewingPatternInput input = new SewingPatternInput(materials);
            if (!pattern.matches(input, player.level())) return;

            // Resolve output (mirrors CompleteSewingPacket logic).
            List<ItemStack> deferredStacks = bench.getDeferredIngredientStacks(
                    pattern.getIngredients(), pattern.getDeferredIngredients());

            ItemStack candidate;
            if (pattern.transferContents()) {
                candidate = deferredStacks.stream()
                        .filter(s -> !s.isEmpty())
                        .findFirst()
                        .orElse(ItemStack.EMPTY);
            } else {
                candidate = deferredStacks.stream()
                        .filter(CompleteSewingPacket::hasContainerContents)
                        .findFirst()
                        .orElse(ItemStack.EMPTY);
            }

            ItemStack assembled = pattern.assemble(input, player.level().registryAccess());
            ItemStack result = CompleteSewingPacket.resolveOutput(assembled, candidate, pattern.transferContents(), player);
            result.applyComponents(pattern.getOutput().getComponentsPatch());
            // Stamp the ladder's level-0 tier when the pattern has a quality ladder.
            if (!pattern.qualityLadder().bands().isEmpty()) {
                Qualities.forLevel(result, 0)
                        .filter(q -> Qualities.levelOf(q) == 0)
                        .ifPresent(q -> QualityStamper.stamp(result, q, player));
            }
            // Quick craft awards zero stitch score — no minigame played.
            PmmoCompat.onPatternCompleted(player, result, 0.0f);

            // Insert output: block inventory → player inventory → world drop.
            if (bench.canAcceptOutput(result)) {
                bench.insertOutput(result);
            } else if (!player.getInventory().add(result)) {
                player.drop(result, false);
            }

            bench.consumeMaterials(pattern.getIngredients()); // last — result already inserted
        });
    }
}
