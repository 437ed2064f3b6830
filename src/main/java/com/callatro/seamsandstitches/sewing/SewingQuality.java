/*
 * Lists the four sewing quality tiers from lowest to highest and syncs a tier as its ordinal in a
 * var int.
 */
package com.callatro.seamsandstitches.sewing;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum SewingQuality {
    /**
     * The constant order sets the ordinals sent over the network.
     */
    POOR, WELL, EXPERT, MASTER;

    // Out-of-range ordinals decode as POOR
    public static final StreamCodec<ByteBuf, SewingQuality> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(
                    i -> { SewingQuality[] vals = SewingQuality.values();
                        return i >= 0 && i < vals.length ? vals[i] : POOR; },
                    SewingQuality::ordinal);
}
