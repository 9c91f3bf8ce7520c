// Stand-in for Minecraft 1.21.1's Item (intermediary class_1792), written for this project.
// Names are not translated: the default name is the translation key, as the game shows a missing key.
package net.minecraft;

public class class_1792 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }

    /** getMaxCount */ public int method_7882() { return settings.maxCount; }
    /** Stand-in: the rarity set in the settings. */ public class_1814 getRarity() { return settings.rarity; }

    /** getTranslationKey */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832();
    }

    /** getName(stack) */
    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43470(method_7876()); }

    /** use */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1271.method_22430(user.method_5998(hand));
    }

    /** Item.Settings */
    public static class class_1793 {
        int maxCount = 64;
        class_1814 rarity = class_1814.field_8906;

        /** maxCount */ public class_1793 method_7889(int maxCount) { this.maxCount = maxCount; return this; }
        /** rarity */ public class_1793 method_7894(class_1814 rarity) { this.rarity = rarity; return this; }
    }

    /** Item.TooltipContext */
    public interface class_9635 {
        class_9635 field_51353 = new class_9635() { };
    }
}
