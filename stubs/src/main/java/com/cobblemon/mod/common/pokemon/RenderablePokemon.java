// Stand-in for Cobblemon 1.6's RenderablePokemon, written for this project: what a model draw needs.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

public class RenderablePokemon {
    private final Species species;
    private final Set<String> aspects;

    /** Keeps the given set itself, so changes through getAspects() reach the draw. */
    public RenderablePokemon(Species species, Set<String> aspects) {
        this.species = species;
        this.aspects = aspects;
    }

    public Species getSpecies() { return species; }
    public Set<String> getAspects() { return aspects; }
}
