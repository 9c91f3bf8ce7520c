// Stand-in for Cobblemon 1.6's PCStore, written for this project: an unbounded list of stored Pokémon.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PCStore implements Iterable<Pokemon> {
    private final List<Pokemon> pokemon = new ArrayList<>();

    /** Stores the Pokémon; false when it is already stored. */
    public synchronized boolean add(Pokemon p) {
        if (pokemon.contains(p)) return false;
        return pokemon.add(p);
    }

    /** The stored Pokémon, in the order they were added. */
    @Override public synchronized Iterator<Pokemon> iterator() { return new ArrayList<>(pokemon).iterator(); }
}
