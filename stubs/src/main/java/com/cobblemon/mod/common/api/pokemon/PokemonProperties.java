// Stand-in for Cobblemon 1.6's PokemonProperties, written for this project: a species name, level and
// shininess from which a Pokémon is created.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PokemonProperties {
    private String species;
    private Integer level;
    private Boolean shiny;

    public void setSpecies(String species) { this.species = species; }
    public void setLevel(Integer level) { this.level = level; }
    public void setShiny(Boolean shiny) { this.shiny = shiny; }

    /**
     * A new Pokémon with these properties (level 1 and not shiny where unset). The species is looked
     * up by name, or by id when it has a namespace. The player (may be null) is not needed here.
     */
    public Pokemon create(class_3222 player) {
        if (species == null) throw new IllegalStateException("PokemonProperties has no species");
        Species found = species.indexOf(':') >= 0
                ? PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654(species))
                : PokemonSpecies.INSTANCE.getByName(species);
        if (found == null) throw new IllegalArgumentException("Unknown species: " + species);
        Pokemon pokemon = found.create(level == null ? 1 : level);
        if (shiny != null) pokemon.setShiny(shiny);
        return pokemon;
    }
}
