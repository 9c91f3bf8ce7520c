// Stand-in for Fabric Loader's ClientModInitializer, written for this project.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
