// Stand-in for Minecraft 1.21.1's BufferBuilder (intermediary class_287), written for this project:
// it only records the vertices (x, y, z, argb).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {
    private final class_293.class_5596 mode;
    private final List<float[]> vertices = new ArrayList<>();

    public class_287(class_293.class_5596 mode) { this.mode = mode; }

    @Override public class_4588 method_22912(float x, float y, float z) {
        vertices.add(new float[]{x, y, z, 0});
        return this;
    }

    @Override public class_4588 method_39415(int argb) {
        vertices.get(vertices.size() - 1)[3] = Float.intBitsToFloat(argb);
        return this;
    }

    /** end */ public class_9801 method_60800() { return new class_9801(mode, List.copyOf(vertices)); }
}
