// Stand-in for Minecraft 1.21.1's MultiBufferSource: one recording buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> startedBuilders = new LinkedHashMap<>();
        public final List<Map.Entry<RenderType, BufferBuilder>> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return startedBuilders.computeIfAbsent(renderType, t -> new BufferBuilder(t.mode()));
        }

        /**
         * Moves the started builders into drawn instead of uploading and drawing them as the game
         * does.
         */
        public void endBatch() {
            startedBuilders.forEach((type, builder) -> drawn.add(Map.entry(type, builder)));
            startedBuilders.clear();
        }
    }
}
