// Stand-in for Minecraft 1.21.1's Sprite (intermediary class_1058), written for this project.
package net.minecraft;

public record class_1058(class_2960 id) { }
