// Stand-in for Minecraft 1.21.1's BuiltBuffer (intermediary class_9801), written for this project.
package net.minecraft;

import java.util.List;

public record class_9801(class_293.class_5596 mode, List<float[]> vertices) { }
