// Stand-in for Minecraft 1.21.1's BlockEntityRenderer (intermediary class_827), written for this project.
package net.minecraft;

public interface class_827<T extends class_2586> {
    /** render */
    void method_3569(T blockEntity, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light, int overlay);
}
