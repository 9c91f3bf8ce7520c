// Stand-in for Minecraft 1.21.1's BlockSoundGroup (intermediary class_2498), written for this project.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_29033 = new class_2498();
}
