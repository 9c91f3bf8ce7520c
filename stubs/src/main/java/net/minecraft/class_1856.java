// Stand-in for Minecraft 1.21.1's Ingredient (intermediary class_1856), written for this project.
package net.minecraft;

public class class_1856 {
    /** EMPTY */
    public static final class_1856 field_9017 = new class_1856();
}
