// Stand-in for Cobblemon 1.6's PartyStore, written for this project: six slots, filled from the front.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class PartyStore implements Iterable<Pokemon> {
    public static final int SLOTS = 6;
    private final Pokemon[] slots = new Pokemon[SLOTS];

    /** Puts the Pokémon into the first free slot; false when the party is full or already holds it. */
    public synchronized boolean add(Pokemon pokemon) {
        for (Pokemon p : slots) if (p == pokemon) return false;
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        return false;
    }

    /** The number of Pokémon in the party. */
    public synchronized int size() { return (int) Arrays.stream(slots).filter(Objects::nonNull).count(); }

    /** All six slots in order, empty ones as null. */
    public synchronized List<Pokemon> toGappyList() { return new ArrayList<>(Arrays.asList(slots)); }

    /** The Pokémon in the party, skipping empty slots. */
    @Override public synchronized Iterator<Pokemon> iterator() {
        return Arrays.stream(slots).filter(Objects::nonNull).toList().iterator();
    }
}
