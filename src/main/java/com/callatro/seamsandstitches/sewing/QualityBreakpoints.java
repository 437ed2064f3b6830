/*
 * Turns counts of stitch results into a SewingQuality tier by comparing rates against four
 * thresholds. The thresholds can be loaded from data, where any missing field falls back to its
 * DEFAULT value, or synced as four floats. evaluate returns empty when the attempt falls below the
 * lowest threshold.
 */
package com.callatro.seamsandstitches.sewing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.network.codec.StreamCodec;

public record QualityBreakpoints(float poor, float well, float expert, float master) {

    public static final QualityBreakpoints DEFAULT = new QualityBreakpoints(0.25f, 0.5f, 0.75f, 1.0f);

    public static final Codec<QualityBreakpoints> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.FLOAT.optionalFieldOf("poor", 0.25f).forGetter(QualityBreakpoints::poor),
            Codec.FLOAT.optionalFieldOf("well", 0.5f).forGetter(QualityBreakpoints::well),
            Codec.FLOAT.optionalFieldOf("expert", 0.75f).forGetter(QualityBreakpoints::expert),
            Codec.FLOAT.optionalFieldOf("master", 1.0f).forGetter(QualityBreakpoints::master)
    ).apply(inst, QualityBreakpoints::new));

    public static final StreamCodec<ByteBuf, QualityBreakpoints> STREAM_CODEC = StreamCodec.of(
            (buf, bp) -> {
                buf.writeFloat(bp.poor());
                buf.writeFloat(bp.well());
                buf.writeFloat(bp.expert());
                buf.writeFloat(bp.master());
            },
            buf -> new QualityBreakpoints(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()));

    /**
     * Each count is divided by total to give a rate, and the rates are tested from the highest
     * tier down. With DEFAULT, 8 hits, 3 expert, 0 master out of 10 gives rates 0.8, 0.3 and 0:
     * master 0 < 1.0, expert 0.3 < 0.75, hit 0.8 >= 0.5, so WELL.
     */
    public Optional<SewingQuality> evaluate(int hitCount, int expertCount, int masterCount, int total) {
        // A total of zero means no stitches were counted, so no quality is given.
        if (total == 0) return Optional.empty();
        float hitRate = (float) hitCount / total;
        float expertRate = (float) expertCount / total;
        float masterRate = (float) masterCount / total;

        if (hitRate < poor) return Optional.empty();
        // Master and expert rely only on their own rates, and master is tested first, so an
        // attempt meeting both thresholds gets MASTER.
        if (masterRate >= master) return Optional.of(SewingQuality.MASTER);
        if (expertRate >= expert) return Optional.of(SewingQuality.EXPERT);
        if (hitRate >= well) return Optional.of(SewingQuality.WELL);
        return Optional.of(SewingQuality.POOR);
    }
}
