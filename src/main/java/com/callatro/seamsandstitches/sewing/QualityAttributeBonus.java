/*
 * Holds one attribute bonus whose size depends on sewing quality: an attribute id, an optional
 * equipment slot group, and one value for each of the four quality tiers. It can be read from data
 * through a codec or sent over the network through a stream codec. Callers pick the amount for a
 * result with valueFor.
 */
package com.callatro.seamsandstitches.sewing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;

public record QualityAttributeBonus(
        ResourceLocation attribute,
        Optional<EquipmentSlotGroup> slot,
        double poor,
        double well,
        double expert,
        double master) {

    /**
     * Only the slot may be left out, and it then decodes as an empty Optional; the attribute and
     * all four tier values are required.
     */
    public static final Codec<QualityAttributeBonus> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.fieldOf("attribute").forGetter(QualityAttributeBonus::attribute),
            EquipmentSlotGroup.CODEC.optionalFieldOf("slot").forGetter(QualityAttributeBonus::slot),
            Codec.DOUBLE.fieldOf("poor").forGetter(QualityAttributeBonus::poor),
            Codec.DOUBLE.fieldOf("well").forGetter(QualityAttributeBonus::well),
            Codec.DOUBLE.fieldOf("expert").forGetter(QualityAttributeBonus::expert),
            Codec.DOUBLE.fieldOf("master").forGetter(QualityAttributeBonus::master)
    ).apply(inst, QualityAttributeBonus::new));

    /**
     * The fields are written in a fixed order: attribute, a presence flag, the slot ordinal only
     * when that flag is true, then poor, well, expert and master as doubles. The reader below must
     * consume them in exactly this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, QualityAttributeBonus> STREAM_CODEC = StreamCodec.of(
            (buf, bonus) -> {
                ResourceLocation.STREAM_CODEC.encode(buf, bonus.attribute());
                buf.writeBoolean(bonus.slot().isPresent());
                bonus.slot().ifPresent(s -> buf.writeVarInt(s.ordinal()));
                buf.writeDouble(bonus.poor());
                buf.writeDouble(bonus.well());
                buf.writeDouble(bonus.expert());
                buf.writeDouble(bonus.master());
            },
            buf -> {
                ResourceLocation attr = ResourceLocation.STREAM_CODEC.decode(buf);
                // The slot travels as its enum ordinal, so both sides need the same
                // EquipmentSlotGroup constant order for the value to decode as the same group.
                Optional<EquipmentSlotGroup> slot = buf.readBoolean()
                        ? Optional.of(EquipmentSlotGroup.values()[buf.readVarInt()])
                        : Optional.empty();
                // Java evaluates constructor arguments left to right, so the four reads fill poor,
                // well, expert and master in the order they were written.
                return new QualityAttributeBonus(attr, slot, buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble());
            });

    /**
     * The switch covers every SewingQuality constant, so each tier maps straight to its stored
     * value with no default case.
     */
    public double valueFor(SewingQuality quality) {
        return switch (quality) {
            case POOR -> poor;
            case WELL -> well;
            case EXPERT -> expert;
            case MASTER -> master;
        };
    }
}
