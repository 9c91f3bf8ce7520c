// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher (intermediary class_898), written for this
// project: an entity draw is recorded into the frame.
package net.minecraft;

public class class_898 {
    /** render */
    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta,
                                                  class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (vertexConsumers instanceof class_332 frame) {
            org.joml.Vector3f at = matrices.positionMatrix().transformPosition(new org.joml.Vector3f((float) x, (float) y, (float) z));
            frame.record("entity", entity.method_5477().getString(), Math.round(at.x), Math.round(at.y), Math.round(at.z), 0, light);
        }
    }
}
