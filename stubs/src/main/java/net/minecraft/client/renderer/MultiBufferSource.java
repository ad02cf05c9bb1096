// Stand-in for Minecraft's MultiBufferSource: keeps the transformed vertex positions drawn into each
// RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;

public class MultiBufferSource {
    public final Map<RenderType, List<Vector3f>> vertices = new LinkedHashMap<>();

    /**
     * Only pose-transformed positions are kept per type; colour, UV, light and normal calls are
     * ignored, whereas Minecraft's buffers write them into each vertex.
     */
    public VertexConsumer getBuffer(RenderType type) {
        List<Vector3f> buffer = vertices.computeIfAbsent(type, ignored -> new ArrayList<>());
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                buffer.add(pose.pose().transformPosition(x, y, z, new Vector3f()));
                return this;
            }

            @Override
            public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                return this;
            }

            @Override
            public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
                return this;
            }
        };
    }
}
