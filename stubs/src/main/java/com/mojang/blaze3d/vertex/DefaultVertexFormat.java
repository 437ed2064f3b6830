// Stand-in for Minecraft 1.21.1's DefaultVertexFormat: the formats the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat(List.of("Position", "Color", "UV0", "UV2", "Normal"));
}
