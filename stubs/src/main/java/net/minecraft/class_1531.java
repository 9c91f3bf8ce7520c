// Stand-in for Minecraft 1.21.1's ArmorStandEntity (intermediary class_1531), written for this project.
package net.minecraft;

public class class_1531 extends class_1309 {
    public static final class_1299<class_1531> TYPE = new class_1299<>("minecraft:armor_stand");

    public class_1531(class_1937 world) { super(TYPE, world); }
}
