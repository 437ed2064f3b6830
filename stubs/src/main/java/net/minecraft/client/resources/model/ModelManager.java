// Stand-in for Minecraft 1.21.1's ModelManager: the texture atlases by location.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlas getAtlas(ResourceLocation location) { return atlases.computeIfAbsent(location, l -> new TextureAtlas()); }
}
