// Stand-in for Minecraft 1.21.1's BufferRenderer (intermediary class_286), written for this project:
// the draw goes into the current frame's record.
package net.minecraft;

public class class_286 {
    /** drawWithGlobalProgram */
    public static void method_43433(class_9801 buffer) {
        class_332 frame = class_332.current();
        if (frame != null) frame.record("buffer", buffer.mode().name(), 0, 0, buffer.vertices().size(), 0, 0);
    }
}
