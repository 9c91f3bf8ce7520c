// Stand-in for Minecraft 1.21.1's LivingEntity (intermediary class_1309), written for this project:
// health, four armor slots, two hands and status effects.
package net.minecraft;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private final class_1799[] armor = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};
    private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private float health = 20.0F;
    private float maxHealth = 20.0F;

    protected class_1309(class_1299<?> type, class_1937 world) { super(type, world); }

    /** getHealth */ public float method_6032() { return health; }
    /** setHealth */ public void method_6033(float health) { this.health = Math.max(0, Math.min(health, maxHealth)); }
    /** getMaxHealth */ public float method_6063() { return maxHealth; }
    protected void setMaxHealth(float maxHealth) { this.maxHealth = maxHealth; }

    /** getArmorItems: feet, legs, chest, head */
    public Iterable<class_1799> method_5661() { return List.of(armor); }

    /** getAllArmorItems */
    public Iterable<class_1799> method_56674() { return List.of(armor); }

    /** equipStack for an armor slot */
    public void method_5673(class_1304 slot, class_1799 stack) {
        if (slot.armorIndex >= 0) armor[slot.armorIndex] = stack;
        else hands[slot == class_1304.field_6173 ? 0 : 1] = stack;
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) { return hands[hand == class_1268.field_5808 ? 0 : 1]; }

    /** addStatusEffect */
    public boolean method_6092(class_1293 effect) {
        // Replaces any effect of the same type outright and always reports true, where Minecraft
        // merges into the existing instance only when the new one is stronger or longer, and
        // returns false when nothing changed.
        effects.put(effect.method_5579(), effect);
        return true;
    }

    /** hasStatusEffect */
    public boolean method_6059(class_6880<class_1291> effect) { return effects.containsKey(effect); }

    /** getStatusEffect */
    public class_1293 method_6112(class_6880<class_1291> effect) { return effects.get(effect); }

    /** getActiveStatusEffects */
    public Map<class_6880<class_1291>, class_1293> method_6088() { return Collections.unmodifiableMap(effects); }

    @Override public String toString() { return getClass().getSimpleName() + Arrays.toString(armor); }
}
