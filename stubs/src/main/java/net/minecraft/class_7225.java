// Stand-in for Minecraft 1.21.1's RegistryWrapper (intermediary class_7225), written for this project.
package net.minecraft;

public interface class_7225 {
    /** RegistryWrapper.WrapperLookup */
    interface class_7874 { }
}
