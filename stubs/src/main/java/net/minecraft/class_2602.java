// Stand-in for Minecraft 1.21.1's ClientPlayPacketListener (intermediary class_2602), written for this project.
package net.minecraft;

public interface class_2602 {
    /** onBlockEntityUpdate */
    void method_11094(class_2622 packet);
}
