// Stand-in for Minecraft 1.21.1's ShaderProgram (intermediary class_5944), written for this project.
package net.minecraft;

public record class_5944(String name) { }
