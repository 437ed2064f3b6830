// Stand-in for Minecraft 1.21.1's VertexFormat: a list of element names and the primitive modes.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record VertexFormat(List<String> elementNames) {
    public enum Mode { LINES, TRIANGLES, QUADS }
}
