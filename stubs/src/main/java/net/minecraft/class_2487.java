// Stand-in for Minecraft 1.21.1's NbtCompound (intermediary class_2487), written for this project:
// a typed map. Absent keys read as 0, false or ""; a UUID is stored as an int array of four.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 {
    /**
     * Booleans are kept as Boolean objects, so getInt reads one as 0 and getBoolean reads a number
     * as false; the game stores a boolean as a byte, so both of those reads work across types.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** contains */
    public boolean method_10545(String key) { return entries.containsKey(key); }

    /** getKeys */
    public Set<String> method_10541() { return entries.keySet(); }

    /** putString */ public void method_10582(String key, String value) { entries.put(key, value); }
    /** putInt */ public void method_10569(String key, int value) { entries.put(key, value); }
    /** putBoolean */ public void method_10556(String key, boolean value) { entries.put(key, value); }
    /** putLong */ public void method_10544(String key, long value) { entries.put(key, value); }
    /** putFloat */ public void method_10548(String key, float value) { entries.put(key, value); }
    /** putUuid */ public void method_25927(String key, UUID value) {
        long most = value.getMostSignificantBits(), least = value.getLeastSignificantBits();
        entries.put(key, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }
    /** put */ public void method_10566(String key, class_2487 value) { entries.put(key, value); }

    /** getString */ public String method_10558(String key) { return entries.get(key) instanceof String s ? s : ""; }
    /** getInt */ public int method_10550(String key) { return entries.get(key) instanceof Number n ? n.intValue() : 0; }
    /** getBoolean */ public boolean method_10577(String key) { return entries.get(key) instanceof Boolean b && b; }
    /** getLong */ public long method_10537(String key) { return entries.get(key) instanceof Number n ? n.longValue() : 0L; }
    /** getFloat */ public float method_10583(String key) { return entries.get(key) instanceof Number n ? n.floatValue() : 0F; }
    /** getCompound */ public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 c ? c : new class_2487(); }

    /** getUuid: anything but an int array of four throws IllegalArgumentException. */
    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof int[] a) || a.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + entries.get(key));
        }
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** copy */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((k, v) -> copy.entries.put(k, v instanceof class_2487 c ? c.method_10553() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }

    /** asString */
    public String method_10714() {
        StringBuilder sb = new StringBuilder("{");
        entries.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            // Writes plain Java text with no type suffixes, booleans as true or false, an int
            // array as [1, 2, 3, 4] and unescaped strings, unlike the game's SNBT, which writes
            // 1b, 5L, 1.0f and [I;1,2,3,4].
            sb.append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : v instanceof class_2487 c ? c.method_10714() : v);
        });
        return sb.append('}').toString();
    }

    @Override public String toString() { return method_10714(); }
}
