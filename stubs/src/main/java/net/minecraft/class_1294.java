// Stand-in for Minecraft 1.21.1's StatusEffects (intermediary class_1294), written for this project.
package net.minecraft;

public class class_1294 {
    /** SPEED */ public static final class_6880<class_1291> field_5904 = class_6880.method_40223(new class_1291("speed"));
    /** HASTE */ public static final class_6880<class_1291> field_5917 = class_6880.method_40223(new class_1291("haste"));
    /** NIGHT_VISION */ public static final class_6880<class_1291> field_5925 = class_6880.method_40223(new class_1291("night_vision"));
}
