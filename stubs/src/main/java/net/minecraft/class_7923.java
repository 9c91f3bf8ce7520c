// Stand-in for Minecraft 1.21.1's Registries (intermediary class_7923), written for this project.
package net.minecraft;

public class class_7923 {
    /** BLOCK */ public static final class_2378<class_2248> field_41175 = new class_2378<>("block");
    /** ENTITY_TYPE */ public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type");
    /** ITEM */ public static final class_2378<class_1792> field_41178 = new class_2378<>("item");
    /** PARTICLE_TYPE */ public static final class_2378<class_2396<?>> field_41180 = new class_2378<>("particle_type");
    /** BLOCK_ENTITY_TYPE */ public static final class_2378<class_2591<?>> field_41181 = new class_2378<>("block_entity_type");
    /** ARMOR_MATERIAL */ public static final class_2378<class_1741> field_48976 = new class_2378<>("armor_material");
}
