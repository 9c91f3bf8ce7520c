// Stand-in for Minecraft 1.21.1's ItemStack (intermediary class_1799), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    /**
     * Null for the empty stack; getItem returns it as stored here, while Minecraft's returns air
     * for any empty stack.
     */
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) { this(item, 1); }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */ public boolean method_7960() { return item == null || count <= 0; }
    /** getItem */ public class_1792 method_7909() { return item; }
    /** getCount */ public int method_7947() { return method_7960() ? 0 : count; }
    /** getName */ public class_2561 method_7964() { return item.method_7864(this); }

    /** getTooltip: the name, then what tooltip listeners add. */
    public List<class_2561> method_7950(class_1792.class_9635 context, class_1657 player, class_1836 type) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(method_7964());
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, type, lines);
        return lines;
    }

    @Override public String toString() { return method_7960() ? "EMPTY" : count + " " + item.method_7876(); }
}
