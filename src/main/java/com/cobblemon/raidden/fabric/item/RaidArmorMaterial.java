/*
 * Holds the statistics of the single RAID armor material as an enum constant. These are per-type
 * protection, a durability multiplier, enchantability, an equip sound, toughness, knockback
 * resistance, a lazily read repair ingredient and a layer list. toArmorMaterial packs them into a
 * class_1741, and the getters expose them one by one. getDurability combines the shared base table
 * with the constant's multiplier. CODEC is built from values(), and method_15434 supplies each
 * constant's string name.
 */
package com.cobblemon.raidden.fabric.item;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_156;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1856;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3542;
import net.minecraft.class_6880;

public enum RaidArmorMaterial implements class_3542 {
    /**
     * The arguments follow constructor order: name "raid", durability multiplier 30, the
     * protection map, enchantability 9, the equip sound, toughness 3.0, knockback resistance 0.1,
     * the repair-ingredient supplier, and one layer whose id has namespace "raidden" and path
     * "raid".
     */
    RAID(
        "raid",
        30,
        class_156.method_654(new EnumMap<>(class_1738.class_8051.class), map -> {
            // Protection is set per type, and only these four types have entries. For any other
            // type getProtection unboxes null and throws NullPointerException.
            map.put(class_1738.class_8051.field_41937, 3);
            map.put(class_1738.class_8051.field_41936, 6);
            map.put(class_1738.class_8051.field_41935, 8);
            map.put(class_1738.class_8051.field_41934, 3);
        }),
        9,
        class_3417.field_21866,
        3.0F,
        0.1F,
        () -> class_1856.field_9017,
        new class_1741.class_9196[]{
                new class_1741.class_9196(class_2960.method_60655("raidden", "raid"), "", false)
        }
    );

    public static final Codec<RaidArmorMaterial> CODEC = class_3542.method_28140(RaidArmorMaterial::values);
    /**
     * Base durability per type, shared by every constant and scaled by that constant's multiplier
     * in getDurability.
     */
    private static final EnumMap<class_1738.class_8051, Integer> BASE_DURABILITY_MAP = class_156.method_654(new EnumMap<>(class_1738.class_8051.class), map -> {
        map.put(class_1738.class_8051.field_41937, 13);
        map.put(class_1738.class_8051.field_41936, 15);
        map.put(class_1738.class_8051.field_41935, 16);
        map.put(class_1738.class_8051.field_41934, 11);
    });

    private final String name;
    private final int durabilityMultiplier;
    private final EnumMap<class_1738.class_8051, Integer> protectionAmounts;
    private final int enchantability;
    private final class_6880<class_3414> equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<class_1856> repairIngredientSupplier;
    private final List<class_1741.class_9196> layers;

    private RaidArmorMaterial(String name,
                              int durabilityMultiplier,
                              EnumMap<class_1738.class_8051, Integer> protectionAmounts,
                              int enchantability,
                              class_6880<class_3414> equipSound,
                              float toughness,
                              float knockbackResistance,
                              Supplier<class_1856> repairIngredientSupplier,
                              class_1741.class_9196[] layers) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protectionAmounts = protectionAmounts;
        this.enchantability = enchantability;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredientSupplier = repairIngredientSupplier;
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // elements through getLayers throws UnsupportedOperationException.
        this.layers = Arrays.asList(layers);
    }

    // Pomocnicza metoda do stworzenia ArmorMaterial
    public class_1741 toArmorMaterial() {
        // Each call builds a fresh class_1741 from the stored fields.
        return new class_1741(
                protectionAmounts,
                enchantability,
                equipSound,
                repairIngredientSupplier,
                layers,
                toughness,
                knockbackResistance
        );
    }

    public int getDurability(class_1738.class_8051 type) {
        // Example for RAID: field_41935 gives 16 × 30 = 480, and field_41934 gives 11 × 30 = 330.
        // A type absent from the base map unboxes null and throws NullPointerException.
        return BASE_DURABILITY_MAP.get(type) * this.durabilityMultiplier;
    }

    public int getProtection(class_1738.class_8051 type) {
        return this.protectionAmounts.get(type);
    }

    public int getEnchantability() {
        return this.enchantability;
    }

    public class_6880<class_3414> getEquipSound() {
        return this.equipSound;
    }

    public class_1856 getRepairIngredient() {
        // The supplier runs on each call, so the ingredient is resolved when it is requested, not
        // when the enum is initialised.
        return this.repairIngredientSupplier.get();
    }

    public float getToughness() {
        return this.toughness;
    }

    public float getKnockbackResistance() {
        return this.knockbackResistance;
    }

    public List<class_1741.class_9196> getLayers() {
        return this.layers;
    }



    @Override
    public String method_15434() {
        // Returns the name given to the constructor, "raid" for RAID, as the string this
        // class_3542 implementation exposes.
        return this.name;
    }
}
