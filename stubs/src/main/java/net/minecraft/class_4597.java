// Stand-in for Minecraft 1.21.1's VertexConsumerProvider (intermediary class_4597), written for this project.
package net.minecraft;

public interface class_4597 { }
