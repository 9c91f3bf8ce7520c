// Stand-in for Minecraft 1.21.1's PlayerManager (intermediary class_3324), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_3324 {
    private final Map<UUID, class_3222> players = new ConcurrentHashMap<>();
    private final List<class_3222> order = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** getPlayerList */
    public List<class_3222> method_14571() { return new ArrayList<>(order); }

    /** getPlayer */
    public class_3222 method_14602(UUID uuid) { return players.get(uuid); }

    /** Stand-in: a player joins. */
    public void add(class_3222 player) {
        players.put(player.method_5667(), player);
        order.add(player);
    }
}
