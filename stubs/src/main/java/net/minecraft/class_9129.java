// Stand-in for Minecraft 1.21.1's RegistryByteBuf (intermediary class_9129), written for this project.
package net.minecraft;

public class class_9129 extends class_2540 {
    private final class_5455 registryManager;

    public class_9129(class_5455 registryManager) { this.registryManager = registryManager; }

    /** getRegistryManager */
    public class_5455 method_56349() { return registryManager; }
}
