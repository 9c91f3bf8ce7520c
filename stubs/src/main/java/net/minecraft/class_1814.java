// Stand-in for Minecraft 1.21.1's Rarity (intermediary class_1814), written for this project.
package net.minecraft;

public enum class_1814 {
    /** COMMON */ field_8906,
    /** UNCOMMON */ field_8907,
    /** RARE */ field_8904,
    /** EPIC */ field_8903
}
