// Stand-in for Minecraft 1.21.1's BlockEntity (intermediary class_2586), written for this project.
package net.minecraft;

public abstract class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private class_2680 cachedState;
    /** world */
    protected class_1937 field_11863;
    private boolean dirty;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos;
        this.cachedState = state;
    }

    /** getType */ public class_2591<?> method_11017() { return type; }
    /** getPos */ public class_2338 method_11016() { return pos; }
    /** getCachedState */ public class_2680 method_11010() { return cachedState; }
    /** getWorld */ public class_1937 method_10997() { return field_11863; }
    /** setWorld */ public void method_31662(class_1937 world) { this.field_11863 = world; }
    /** markDirty */ public void method_5431() { dirty = true; }

    /** Stand-in: whether markDirty was called since the world last saved this block entity. */
    public boolean isDirty() { return dirty; }
    void clearDirty() { dirty = false; }

    /** readNbt */ protected void method_11014(class_2487 nbt, class_7225.class_7874 registries) { }
    /** writeNbt */ protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) { }

    /** createNbt */
    public final class_2487 method_38244(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        method_11007(nbt, registries);
        return nbt;
    }

    /** read: loads saved data into this block entity */
    public final void method_58690(class_2487 nbt, class_7225.class_7874 registries) { method_11014(nbt, registries); }

    /** toUpdatePacket */ public class_2596<class_2602> method_38235() { return null; }
    /** toInitialChunkDataNbt */ public class_2487 method_16887(class_7225.class_7874 registries) { return new class_2487(); }
}
