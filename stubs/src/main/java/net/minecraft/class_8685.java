// Stand-in for Minecraft 1.21.1's SkinTextures (intermediary class_8685), written for this project.
package net.minecraft;

/** comp_1626: the skin texture id */
public record class_8685(class_2960 comp_1626) { }
