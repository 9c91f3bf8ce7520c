// Stand-in for Minecraft 1.21.1's DynamicRegistryManager (intermediary class_5455), written for this project.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** The one registry manager of the stand-in game. */
    class_5455 INSTANCE = new class_5455() { };
}
