// Stand-in for Minecraft 1.21.1's SoundEvents (intermediary class_3417), written for this project.
package net.minecraft;

public class class_3417 {
    /** ENTITY_EXPERIENCE_ORB_PICKUP */
    public static final class_3414 field_14627 = new class_3414(class_2960.method_60655("minecraft", "entity.experience_orb.pickup"));
    /** ITEM_ARMOR_EQUIP_NETHERITE */
    public static final class_6880<class_3414> field_21866 = class_6880.method_40223(new class_3414(class_2960.method_60655("minecraft", "item.armor.equip_netherite")));
}
