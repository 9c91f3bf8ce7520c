// Stand-in for Minecraft 1.21.1's BipedEntityModel (intermediary class_572), written for this project.
// No parts and no drawing: it is only the type armor renderers are handed and returned as.
package net.minecraft;

public class class_572<T extends class_1309> {
    public class_572() { }
}
