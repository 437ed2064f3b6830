// Stand-in for Minecraft 1.21.1's RenderType: a vertex format, mode and composite state; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // Appends the shard list to the name, e.g. "x" with shader and lightmap shards gives
        // "x[shader[rendertype_translucent], lightmap[true]]", whereas the game keeps the name as
        // given; buffer size, crumbling and sort flags are ignored.
        return new RenderType(name + state.states, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { }) { };
    }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }

    public static final class CompositeState {
        private final List<RenderStateShard> states;

        private CompositeState(List<RenderStateShard> states) { this.states = states; }

        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }

        public static class CompositeStateBuilder {
            private final List<RenderStateShard> states = new ArrayList<>();

            /**
             * Each setter appends, so setting the same kind twice keeps both shards, whereas the
             * game's builder holds one shard per kind and the last call wins.
             */
            private CompositeStateBuilder add(RenderStateShard state) { states.add(state); return this; }
            public CompositeStateBuilder setShaderState(RenderStateShard.ShaderStateShard state) { return add(state); }
            public CompositeStateBuilder setTextureState(RenderStateShard.EmptyTextureStateShard state) { return add(state); }
            public CompositeStateBuilder setTransparencyState(RenderStateShard.TransparencyStateShard state) { return add(state); }
            public CompositeStateBuilder setLightmapState(RenderStateShard.LightmapStateShard state) { return add(state); }
            public CompositeStateBuilder setWriteMaskState(RenderStateShard.WriteMaskStateShard state) { return add(state); }
            public CompositeState createCompositeState(boolean outline) { return new CompositeState(List.copyOf(states)); }
        }
    }
}
