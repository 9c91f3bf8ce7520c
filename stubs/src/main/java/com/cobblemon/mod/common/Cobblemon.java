// Stand-in for Cobblemon 1.6's Cobblemon, written for this project: the mod's entry object. Creating
// it registers Cobblemon's entity type and owns the Pokémon storage.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import net.minecraft.class_1299;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {
        class_1299<?> registered = CobblemonEntities.POKEMON; // class init registers cobblemon:pokemon
    }

    /** What Cobblemon's own entrypoint does at game start: its registrations (done once, above). */
    public void initialize() { }

    public PokemonStoreManager getStorage() { return storage; }
}
