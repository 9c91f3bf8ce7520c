// Stand-in for Minecraft 1.21.1's SoundEvent (intermediary class_3414), written for this project.
package net.minecraft;

public record class_3414(class_2960 id) { }
