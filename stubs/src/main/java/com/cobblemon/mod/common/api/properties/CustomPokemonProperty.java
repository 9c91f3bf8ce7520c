// Stand-in for Cobblemon 1.6's CustomPokemonProperty, written for this project.
package com.cobblemon.mod.common.api.properties;

public interface CustomPokemonProperty {
    /** The property as it is written in a properties string, e.g. "uncatchable". */
    String asString();
}
