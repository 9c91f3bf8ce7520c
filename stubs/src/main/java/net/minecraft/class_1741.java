// Stand-in for Minecraft 1.21.1's ArmorMaterial (intermediary class_1741), written for this project.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public record class_1741(Map<class_1738.class_8051, Integer> comp_2299, int comp_2300, class_6880<class_3414> comp_2301,
                         Supplier<class_1856> comp_2302, List<class_9196> comp_2303, float comp_2304, float comp_2305) {

    /** ArmorMaterial.Layer */
    public static final class class_9196 {
        private final class_2960 id;
        /**
         * Kept but never read here; Minecraft's layer exposes isDyeable and getTexture.
         */
        private final String suffix;
        private final boolean dyeable;

        public class_9196(class_2960 id, String suffix, boolean dyeable) {
            this.id = id;
            this.suffix = suffix;
            this.dyeable = dyeable;
        }

        /** Stand-in: the layer's id. */ public class_2960 id() { return id; }
    }
}
