// Stand-in for Minecraft 1.21.1's Registry (intermediary class_2378), written for this project: a map by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> {
    private final String name;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> idOf = new LinkedHashMap<>();

    public class_2378(String name) { this.name = name; }

    /** Registry.register */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        // Only the id is checked and nothing is frozen; the game also rejects an entry already
        // registered and any registration after freezing.
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + registry.name);
        }
        registry.byId.put(id, entry);
        registry.idOf.put(entry, id);
        return entry;
    }

    /** Registry.registerReference */
    public static <T> class_6880<T> method_47985(class_2378<T> registry, class_2960 id, T entry) {
        return class_6880.method_40223(method_10230(registry, id, entry));
    }

    /** get */
    public T method_10223(class_2960 id) { return byId.get(id); }

    /** getId */
    public class_2960 method_10221(T entry) { return idOf.get(entry); }

    /** containsId */
    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    /** getIds */
    public Set<class_2960> method_10235() { return byId.keySet(); }
}
