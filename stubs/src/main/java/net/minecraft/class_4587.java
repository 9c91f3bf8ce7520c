// Stand-in for Minecraft 1.21.1's MatrixStack (intermediary class_4587), written for this project: a
// real stack of JOML matrices.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new Matrix4f()); }

    /** push */ public void method_22903() { stack.push(new Matrix4f(stack.peek())); }
    /** pop */ public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("Pose stack underflow");
        stack.pop();
    }
    /** translate(double) */ public void method_22904(double x, double y, double z) { stack.peek().translate((float) x, (float) y, (float) z); }
    /** translate(float) */ public void method_46416(float x, float y, float z) { stack.peek().translate(x, y, z); }
    /** scale */ public void method_22905(float x, float y, float z) { stack.peek().scale(x, y, z); }
    /** multiply */ public void method_22907(Quaternionf rotation) { stack.peek().rotate(rotation); }
    /** isEmpty: only the base entry is left */ public boolean method_22911() { return stack.size() == 1; }

    /** Stand-in: the current position matrix. */
    public Matrix4f positionMatrix() { return new Matrix4f(stack.peek()); }
}
