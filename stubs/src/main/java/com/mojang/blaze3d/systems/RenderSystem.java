// Stand-in for Mojang's RenderSystem, written for this project: no rendering; it only keeps the
// state that the calls set.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_5944;

/**
 * Calls only record state in static fields and nothing is drawn; defaultBlendFunc does nothing
 * here, whereas Minecraft's sets the standard alpha blend function.
 */
public final class RenderSystem {
    private static boolean blend;
    private static boolean depthTest;
    private static boolean cull;
    private static boolean depthMask = true;
    private static int depthFunc;
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static Supplier<class_5944> shader;

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthFunc(int func) { depthFunc = func; }
    public static void depthMask(boolean mask) { depthMask = mask; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void setShader(Supplier<class_5944> program) { shader = program; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    /** Stand-in: the shader colour last set. */
    public static float[] getShaderColor() { return shaderColor.clone(); }
}
