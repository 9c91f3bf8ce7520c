// Stand-in for Minecraft 1.21.1's VertexConsumer (intermediary class_4588), written for this project.
package net.minecraft;

public interface class_4588 {
    /** vertex */ class_4588 method_22912(float x, float y, float z);
    /** color(argb) */ class_4588 method_39415(int argb);
}
