// Stand-in for Minecraft 1.21.1's ArmorItem (intermediary class_1738), written for this project.
package net.minecraft;

public class class_1738 extends class_1792 {
    private final class_6880<class_1741> material;
    private final class_8051 type;

    public class_1738(class_6880<class_1741> material, class_8051 type, class_1792.class_1793 settings) {
        super(settings);
        this.material = material;
        this.type = type;
    }

    /** getType */ public class_8051 method_48398() { return type; }
    /** getMaterial */ public class_6880<class_1741> method_7686() { return material; }

    /** ArmorItem.Type */
    public enum class_8051 {
        /** HELMET */ field_41934(class_1304.field_6169),
        /** CHESTPLATE */ field_41935(class_1304.field_6174),
        /** LEGGINGS */ field_41936(class_1304.field_6172),
        /** BOOTS */ field_41937(class_1304.field_6166);

        /**
         * Only four types exist here; Minecraft's ArmorItem.Type also has BODY, for the body slot.
         */
        private final class_1304 slot;

        class_8051(class_1304 slot) { this.slot = slot; }

        /** getEquipmentSlot */ public class_1304 method_48399() { return slot; }
    }
}
