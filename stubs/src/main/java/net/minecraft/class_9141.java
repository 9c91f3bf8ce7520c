// Stand-in for Minecraft 1.21.1's PacketDecoder (intermediary class_9141), written for this project.
package net.minecraft;

@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
