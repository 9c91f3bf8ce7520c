// Stand-in for Minecraft 1.21.1's Formatting (intermediary class_124), written for this project.
package net.minecraft;

public enum class_124 {
    /** YELLOW */ field_1054('e'),
    /** GREEN */ field_1060('a'),
    /** RED */ field_1061('c'),
    /** BOLD */ field_1067('l'),
    /** WHITE */ field_1068('f'),
    /** GRAY */ field_1080('7');

    public final char code;

    class_124(char code) { this.code = code; }
}
