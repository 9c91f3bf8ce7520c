// Stand-in for Minecraft 1.21.1's RenderTickCounter (intermediary class_9779), written for this project.
package net.minecraft;

public interface class_9779 {
    /** getTickDelta */
    float method_60637(boolean ignoreFreeze);
}
