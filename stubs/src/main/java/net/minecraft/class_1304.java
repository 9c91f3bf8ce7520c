// Stand-in for Minecraft 1.21.1's EquipmentSlot (intermediary class_1304), written for this project.
package net.minecraft;

public enum class_1304 {
    /** MAINHAND */ field_6173(-1),
    /** OFFHAND */ field_6171(-1),
    /** FEET */ field_6166(0),
    /** LEGS */ field_6172(1),
    /** CHEST */ field_6174(2),
    /** HEAD */ field_6169(3);

    final int armorIndex;

    class_1304(int armorIndex) { this.armorIndex = armorIndex; }
}
