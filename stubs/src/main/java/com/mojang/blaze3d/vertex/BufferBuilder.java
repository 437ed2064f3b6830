// Stand-in for Minecraft 1.21.1's BufferBuilder: records the vertices instead of filling a GPU buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    public final VertexFormat.Mode mode;

    /**
     * Takes only a mode, where Minecraft's builder also takes a byte buffer and a vertex format.
     */
    public BufferBuilder(VertexFormat.Mode mode) { this.mode = mode; }

    private Vertex last() {
        if (vertices.isEmpty()) throw new IllegalStateException("Not building!");
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        // Never checks the previous vertex, while Minecraft's builder throws when that vertex
        // lacks an element of its format.
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override public VertexConsumer setColor(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }
    @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
    @Override public VertexConsumer setUv1(int u, int v) { last().overlay = v << 16 | u; return this; }
    @Override public VertexConsumer setUv2(int u, int v) { last().light = v << 16 | u; return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { last().nx = x; last().ny = y; last().nz = z; return this; }

    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color = -1, overlay, light;
    }
}
