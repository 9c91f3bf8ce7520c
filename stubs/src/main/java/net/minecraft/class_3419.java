// Stand-in for Minecraft 1.21.1's SoundCategory (intermediary class_3419), written for this project.
package net.minecraft;

public enum class_3419 {
    /** PLAYERS */ field_15248
}
