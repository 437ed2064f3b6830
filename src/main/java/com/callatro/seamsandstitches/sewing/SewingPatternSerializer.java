/*
 * Connects SewingPattern to the recipe serializer interface. Data files are parsed with
 * SewingPattern.MAP_CODEC, and network buffers use the hand-written STREAM_CODEC below. The writer
 * emits fields in a fixed order and the reader consumes them in the same order. Lists are sent as
 * a varint count followed by that many entries, and each Optional is sent as a presence boolean
 * followed by the value only when it is present. The reader passes everything back through the
 * SewingPattern constructor, which applies its own adjustments.
 */
package com.callatro.seamsandstitches.sewing;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

import org.jetbrains.annotations.NotNull;

public class SewingPatternSerializer implements RecipeSerializer<SewingPattern> {

    /**
     * Order: texture, output, ingredients, seams, required pattern, quality ladder, deferred
     * indices, transfer flag, crafts to master, display name. A change to one lambda needs the
     * same change in the other.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SewingPattern> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pattern) -> {
                        ResourceLocation.STREAM_CODEC.encode(buf, pattern.getTexture());
                        ItemStack.STREAM_CODEC.encode(buf, pattern.getOutput());

                        // The count tells the reader how many entries follow. An empty list writes
                        // 0 and nothing else.
                        buf.writeVarInt(pattern.getIngredients().size());

                        for (Ingredient ing : pattern.getIngredients()) {
                            Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ing);
                        }

                        buf.writeVarInt(pattern.getSeams().size());

                        for (Seam seam : pattern.getSeams()) {
                            Seam.STREAM_CODEC.encode(buf, seam);
                        }

                        // The flag comes first so the reader knows whether a ResourceLocation
                        // follows.
                        buf.writeBoolean(pattern.requiredPattern().isPresent());

                        pattern.requiredPattern().ifPresent(
                                rl -> ResourceLocation.STREAM_CODEC.encode(buf, rl)
                        );

                        // On decode, the QualityLadder constructor sorts the bands hardest-first
                        // again, so their order in the buffer does not matter.
                        QualityLadder.STREAM_CODEC.encode(buf, pattern.qualityLadder());

                        buf.writeVarInt(pattern.getDeferredIngredients().size());

                        // The indices come from a set, so they are unique but arrive in no fixed
                        // order. The constructor turns the decoded list back into a set.
                        for (int idx : pattern.getDeferredIngredients()) {
                            buf.writeVarInt(idx);
                        }

                        buf.writeBoolean(pattern.transferContents());
                        // This is already at least 1, because the constructor clamps it with
                        // Math.max.
                        buf.writeVarInt(pattern.craftsToMaster());

                        buf.writeBoolean(pattern.displayName().isPresent());

                        // Sent only when present. An absent name makes getDisplayName fall back to
                        // the output item's hover name.
                        pattern.displayName().ifPresent(
                                name -> ComponentSerialization.STREAM_CODEC.encode(buf, name)
                        );
                    },

                    buf -> {
                        ResourceLocation texture =
                                ResourceLocation.STREAM_CODEC.decode(buf);

                        ItemStack output =
                                ItemStack.STREAM_CODEC.decode(buf);

                        int ingCount = buf.readVarInt();

                        List<Ingredient> ingredients =
                                new ArrayList<>(ingCount);

                        for (int i = 0; i < ingCount; i++) {
                            ingredients.add(
                                    Ingredient.CONTENTS_STREAM_CODEC.decode(buf)
                            );
                        }

                        int seamCount = buf.readVarInt();

                        List<Seam> seams =
                                new ArrayList<>(seamCount);

                        for (int i = 0; i < seamCount; i++) {
                            seams.add(Seam.STREAM_CODEC.decode(buf));
                        }

                        // The flag is read first, and only a true flag consumes a
                        // ResourceLocation.
                        Optional<ResourceLocation> requiredPattern =
                                buf.readBoolean()
                                        ? Optional.of(
                                        ResourceLocation.STREAM_CODEC.decode(buf)
                                )
                                        : Optional.empty();

                        QualityLadder qualityLadder =
                                QualityLadder.STREAM_CODEC.decode(buf);

                        int deferredCount = buf.readVarInt();

                        List<Integer> deferredIngredients =
                                new ArrayList<>(deferredCount);

                        for (int i = 0; i < deferredCount; i++) {
                            deferredIngredients.add(buf.readVarInt());
                        }

                        boolean transferContents = buf.readBoolean();
                        // The constructor clamps this again, so a value below 1 becomes 1.
                        int craftsToMaster = buf.readVarInt();

                        Optional<Component> displayName =
                                buf.readBoolean()
                                        ? Optional.of(
                                        ComponentSerialization.STREAM_CODEC.decode(buf)
                                )
                                        : Optional.empty();

                        // The constructor copies the ingredients into a NonNullList and the
                        // deferred indices into an unmodifiable set.
                        return new SewingPattern(
                                texture,
                                output,
                                ingredients,
                                seams,
                                requiredPattern,
                                qualityLadder,
                                deferredIngredients,
                                transferContents,
                                craftsToMaster,
                                displayName
                        );
                    }
            );

    @Override
    public @NotNull MapCodec<SewingPattern> codec() {
        // Used for data files, where optional fields take MAP_CODEC defaults, for example the
        // default quality ladder and 1 craft to master.
        return SewingPattern.MAP_CODEC;
    }

    @Override
    public @NotNull StreamCodec<RegistryFriendlyByteBuf, SewingPattern> streamCodec() {
        // Used for network buffers, where every field is written explicitly and no codec defaults
        // apply.
        return STREAM_CODEC;
    }
}
