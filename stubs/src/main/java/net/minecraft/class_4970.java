// Stand-in for Minecraft 1.21.1's AbstractBlock (intermediary class_4970), written for this project.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    /** onUse: a use without an item in hand. */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    /** AbstractBlock.Settings */
    public static class class_2251 {
        private ToIntFunction<class_2680> luminance = state -> 0;
        private float hardness;
        private float resistance;

        /** create */ public static class_2251 method_9637() { return new class_2251(); }
        /** mapColor */ public class_2251 method_31710(class_3620 color) { return this; }
        /** instrument-free stand-in of the game's settings call */ public class_2251 method_51369() { return this; }
        /** requiresTool */ public class_2251 method_29292() { return this; }
        /** strength */ public class_2251 method_9629(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }
        /** sounds */ public class_2251 method_9626(class_2498 group) { return this; }
        /** luminance */ public class_2251 method_9631(ToIntFunction<class_2680> luminance) { this.luminance = luminance; return this; }
    }
}
