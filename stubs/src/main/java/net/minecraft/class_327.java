// Stand-in for Minecraft 1.21.1's TextRenderer (intermediary class_327), written for this project:
// a fixed width per character and a line height of 9.
package net.minecraft;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String text) { return text.length() * CHAR_WIDTH; }

    /** getWidth(StringVisitable) */
    public int method_27525(class_2561 text) { return method_1727(text.getString()); }
}
