/*
 * Defines a seam record with two encodings: a data codec for parsed files and a stream codec for
 * network buffers. A point is held as a two-float array but encoded as two ints in both codecs, so
 * (3.7, -2.2) is written as (3, -2). Stitches may be omitted and default to an empty list. The id,
 * path and speed are required.
 */
package com.callatro.seamsandstitches.sewing;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * One seam of a sewing pattern: an id, a path of points (stored and sent as
 * whole numbers), its stitches, and the needle speed.
 */
public record Seam(String id, List<float[]> path, List<Float> stitches, float speed) {

    /**
     * Decoding reads only the first two ints of each list into x and y. Encoding casts each float
     * to int, which truncates toward zero.
     */
    private static final Codec<float[]> POINT_CODEC = Codec.INT.listOf().xmap(
            list -> new float[]{list.get(0), list.get(1)},
            arr -> List.of((int) arr[0], (int) arr[1])
    );

    public static final Codec<Seam> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.STRING.fieldOf("id").forGetter(Seam::id),
                    POINT_CODEC.listOf().fieldOf("path").forGetter(Seam::path),
                    Codec.FLOAT.listOf().optionalFieldOf("stitches", List.of()).forGetter(Seam::stitches),
                    Codec.FLOAT.fieldOf("speed").forGetter(Seam::speed)
            ).apply(instance, Seam::new)
    );

    /**
     * The writer and reader must agree on this order: id, path length, x/y varint pairs, stitch
     * count, stitch floats, then speed.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Seam> STREAM_CODEC = StreamCodec.of(
            (buf, seam) -> {
                buf.writeUtf(seam.id());

                buf.writeVarInt(seam.path().size());
                for (float[] pt : seam.path()) {
                    // The same int truncation as POINT_CODEC, so both encodings of a point agree.
                    buf.writeVarInt((int) pt[0]);
                    buf.writeVarInt((int) pt[1]);
                }

                buf.writeVarInt(seam.stitches().size());
                for (float s : seam.stitches()) {
                    buf.writeFloat(s);
                }

                buf.writeFloat(seam.speed());
            },
            buf -> {
                String id = buf.readUtf();

                int pathSize = buf.readVarInt();

                List<float[]> path = new ArrayList<>(pathSize);
                for (int i = 0; i < pathSize; i++) {
                    // Java evaluates array initializers left to right, so x is read before y,
                    // matching the write order.
                    path.add(new float[]{buf.readVarInt(), buf.readVarInt()});
                }

                int stitchCount = buf.readVarInt();

                List<Float> stitches = new ArrayList<>(stitchCount);
                for (int i = 0; i < stitchCount; i++) {
                    stitches.add(buf.readFloat());
                }

                // Speed is written last, so it is read last.
                return new Seam(id, path, stitches, buf.readFloat());
            }
    );
}
