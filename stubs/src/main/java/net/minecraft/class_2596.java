// Stand-in for Minecraft 1.21.1's Packet (intermediary class_2596), written for this project.
package net.minecraft;

public interface class_2596<T> {
    /** apply */
    void method_11054(T listener);
}
