// Stand-in for Minecraft 1.21.1's VertexFormat (intermediary class_293), written for this project.
package net.minecraft;

public class class_293 {
    /** VertexFormat.DrawMode */
    public enum class_5596 {
        /** TRIANGLES */ field_27379
    }
}
