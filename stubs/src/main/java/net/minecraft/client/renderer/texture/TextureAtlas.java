// Stand-in for Minecraft 1.21.1's TextureAtlas: puts each requested sprite in the next 16-pixel cell of a 1024-pixel sheet.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    private final Map<ResourceLocation, TextureAtlasSprite> texturesByName = new LinkedHashMap<>();

    public TextureAtlasSprite getSprite(ResourceLocation name) {
        TextureAtlasSprite sprite = texturesByName.get(name);
        if (sprite == null) {
            int i = texturesByName.size();
            float cell = 1 / 64F, u = i % 64 * cell, v = i / 64 * cell;
            texturesByName.put(name, sprite = new TextureAtlasSprite(name, u, u + cell, v, v + cell));
        }
        return sprite;
    }
}
