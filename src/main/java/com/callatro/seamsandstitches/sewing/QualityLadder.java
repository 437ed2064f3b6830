package com.callatro.seamsandstitches.sewing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

/**
 * A quality ladder banded by the hit and perfect rates of a sewing pass.
 *
 * <p>A pattern may carry its own ladder; patterns that don't use
 * {@link #DEFAULT}. Bands are stored hardest-first so evaluation awards the
 * best tier the craft clears.
 */
public record QualityLadder(List<QualityLadder.Band> bands) {

    /**
     * One tier of the ladder. {@code quality} is awarded only when the craft
     * meets both the {@code hitRate} and the {@code perfectRate} floor.
     *
     * <p>{@code perfectRate} defaults to 0 when absent, so such a band is
     * reached by hit rate alone.
     */
    public record Band(ResourceLocation quality, float hitRate, float perfectRate) {

        public static final Codec<Band> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                ResourceLocation.CODEC.fieldOf("quality").forGetter(Band::quality),
                Codec.FLOAT.fieldOf("hit_rate").forGetter(Band::hitRate),
                Codec.FLOAT.optionalFieldOf("perfect_rate", 0f).forGetter(Band::perfectRate)
        ).apply(inst, Band::new));

        public static final StreamCodec<ByteBuf, Band> STREAM_CODEC = StreamCodec.composite(
                ResourceLocation.STREAM_CODEC, Band::quality,
                ByteBufCodecs.FLOAT, Band::hitRate,
                ByteBufCodecs.FLOAT, Band::perfectRate,
                Band::new
        );

        /** True when both rates clear this band's floors. */
        boolean clearedBy(float hitRate, float perfectRate) {
            // Floors are inclusive, so a hit rate of exactly 0.25 clears crude.
            return hitRate >= this.hitRate
                    && perfectRate >= this.perfectRate;
        }

    }

    /**
     * Highest hit rate first, ties broken by highest perfect rate. Evaluation
     * takes the first cleared band in this order.
     */
    private static final Comparator<Band> HARDEST_FIRST =
            Comparator.comparingDouble(Band::hitRate)
                    .thenComparingDouble(Band::perfectRate)
                    .reversed();

    /**
     * Listed easiest-first here; the constructor reverses the order. Ids use the quality_api
     * namespace via tier().
     */
    public static final QualityLadder DEFAULT = new QualityLadder(List.of(
            new Band(tier("crude"), 0.25f, 0.00f),
            new Band(tier("standard"), 0.45f, 0.00f),
            new Band(tier("fine"), 0.60f, 0.25f),
            new Band(tier("superior"), 0.75f, 0.50f),
            new Band(tier("exquisite"), 0.88f, 0.75f),
            new Band(tier("masterwork"), 0.97f, 0.92f)
    ));

    public static final Codec<QualityLadder> CODEC =
            Band.CODEC.listOf().xmap(QualityLadder::new, QualityLadder::bands);

    public static final StreamCodec<ByteBuf, QualityLadder> STREAM_CODEC =
            Band.STREAM_CODEC.apply(ByteBufCodecs.list()).map(QualityLadder::new, QualityLadder::bands);

    /**
     * Every ladder, including ones decoded from JSON or the network, is re-sorted hardest-first.
     * The order bands are written in therefore never matters.
     */
    public QualityLadder {
        bands = bands.stream().sorted(HARDEST_FIRST).toList();
    }

    /**
     * The lowest {@code hit_rate} floor among the bands - the hit-rate a craft
     * must reach to earn anything at all. 0 for a ladder with no bands.
     */
    public float minHitRate() {
        // After sorting, the last band has the lowest hit floor. For DEFAULT that is crude at
        // 0.25.
        return bands.isEmpty() ? 0f : bands.get(bands.size() - 1).hitRate();
    }

    /**
     * Whether a craft is a <b>failure</b> - its hit rate is below
     * {@link #minHitRate()}. A craft with no recorded presses is never a failure.
     */
    public boolean isFailure(int hits, int total) {
        // With DEFAULT, 2 hits of 10 gives 0.2 < 0.25, so the craft fails. With 0 presses it never
        // fails.
        return total > 0 && rate(hits, total) < minHitRate();
    }

    /**
     * Picks the best quality the craft clears: the first band (hardest-first)
     * whose {@code hit_rate} and {@code perfect_rate} floors are both met.
     * Empty when nothing is cleared, in which case nothing is stamped.
     */
    public Optional<ResourceLocation> evaluate(int hits, int perfects, int total) {
        // Zero presses earns nothing and avoids dividing by zero.
        if (total <= 0) {
            return Optional.empty();
        }
        float hitRate = rate(hits, total);
        float perfectRate = perfectRate(perfects, total);
        // With DEFAULT, 9 hits and 8 perfects of 10 give 0.9 and 0.8. That misses masterwork
        // (0.97) and clears exquisite (0.88/0.75).
        return bands.stream()
                .filter(band -> band.clearedBy(hitRate, perfectRate))
                .findFirst()
                .map(Band::quality);
    }

    /**
     * Whether some band granting {@code quality} has its perfect-rate floor met
     * by {@code perfectRate}. The hit-rate floor is not checked.
     */
    public boolean awards(ResourceLocation quality, float perfectRate) {
        // Several bands may grant the same quality. Any one of them whose perfect floor is met is
        // enough.
        return bands.stream()
                .anyMatch(band -> band.quality().equals(quality) && perfectRate >= band.perfectRate());
    }

    /** perfects / total - the fraction of presses that were perfect; 0 when there were none. */
    public static float perfectRate(int perfects, int total) {
        return total <= 0 ? 0f : rate(perfects, total);
    }

    /** count / total as a fraction. */
    private static float rate(int count, int total) {
        // Callers guard total > 0 before dividing.
        return (float) count / total;
    }

    private static ResourceLocation tier(String path) {
        return ResourceLocation.fromNamespaceAndPath("quality_api", path);
    }
}
