// Stand-in for Minecraft 1.21.1's SpriteProvider (intermediary class_4002), written for this project.
package net.minecraft;

public interface class_4002 {
    /** getSprite(age, maxAge) */
    class_1058 method_18139(int age, int maxAge);
}
