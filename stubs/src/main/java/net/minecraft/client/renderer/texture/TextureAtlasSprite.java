// Stand-in for Minecraft 1.21.1's TextureAtlasSprite: a sprite's place in its atlas as u/v bounds.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;
    private final float u0, u1, v0, v1;

    public TextureAtlasSprite(ResourceLocation name, float u0, float u1, float v0, float v1) {
        this.name = name;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
    }

    public float getU(float u) { return u0 + (u1 - u0) * u; }
    public float getV(float v) { return v0 + (v1 - v0) * v; }
    @Override public String toString() { return "TextureAtlasSprite{" + name + ", u=" + u0 + ".." + u1 + ", v=" + v0 + ".." + v1 + "}"; }
}
