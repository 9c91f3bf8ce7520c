// Stand-in for Minecraft 1.21.1's VertexFormats (intermediary class_290), written for this project.
package net.minecraft;

public class class_290 {
    /** POSITION_COLOR */
    public static final class_293 field_1576 = new class_293();
}
