// Stand-in for Cobblemon 1.6's UncatchableProperty, written for this project: the "uncatchable" flag.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;

public final class UncatchableProperty {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty();
    private static final CustomPokemonProperty UNCATCHABLE = new Flag("uncatchable");

    private UncatchableProperty() { }

    /** The flag that marks a Pokémon as not catchable. */
    public CustomPokemonProperty uncatchable() { return UNCATCHABLE; }

    private record Flag(String name) implements CustomPokemonProperty {
        @Override public String asString() { return name; }
        @Override public String toString() { return name; }
    }
}
