// Stand-in for Minecraft 1.21.1's BlockHitResult (intermediary class_3965), written for this project.
package net.minecraft;

public class class_3965 {
    private final class_2338 pos;

    public class_3965(class_2338 pos) { this.pos = pos; }

    /** getBlockPos */
    public class_2338 method_17777() { return pos; }
}
