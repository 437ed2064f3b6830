// Stand-in for Minecraft 1.21.1's RenderStateShard: named render states (fields public, as NeoForge's access transformer makes them).
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    public static final ShaderStateShard RENDERTYPE_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_translucent");
    public static final TextureStateShard BLOCK_SHEET_MIPPED = new TextureStateShard(TextureAtlas.LOCATION_BLOCKS, false, true);
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency");
    public static final LightmapStateShard LIGHTMAP = new LightmapStateShard(true);
    public static final WriteMaskStateShard COLOR_WRITE = new WriteMaskStateShard(true, false);
    protected final String name;

    /**
     * The setup and clear actions are dropped, so no render state is ever applied, unlike the
     * game, which runs them around each draw; TextureStateShard likewise ignores blur and mipmap.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) { this.name = name; }

    @Override public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String shader) { super("shader[" + shader + "]", () -> { }, () -> { }); }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        protected EmptyTextureStateShard(String name) { super(name, () -> { }, () -> { }); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super("texture[" + texture + "]"); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name, () -> { }, () -> { }); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) { super("lightmap[" + lightmap + "]", () -> { }, () -> { }); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask[" + color + "," + depth + "]", () -> { }, () -> { }); }
    }
}
