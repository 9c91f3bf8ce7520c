// Stand-in for Minecraft 1.21.1's BlockState (intermediary class_2680), written for this project.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    public class_2680(class_2248 block) { this.block = block; }

    /** getBlock */
    public class_2248 method_26204() { return block; }
}
