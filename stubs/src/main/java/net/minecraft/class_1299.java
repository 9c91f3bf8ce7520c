// Stand-in for Minecraft 1.21.1's EntityType (intermediary class_1299), written for this project.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String name;

    public class_1299(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
