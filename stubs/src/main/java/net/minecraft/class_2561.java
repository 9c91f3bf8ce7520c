// Stand-in for Minecraft 1.21.1's Text (intermediary class_2561), written for this project.
package net.minecraft;

public interface class_2561 {
    /** Text.literal */
    static class_5250 method_43470(String text) { return new class_5250(text); }

    String getString();

    /** copy */
    class_5250 method_27661();
}
