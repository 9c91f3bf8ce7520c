// Stand-in for Cobblemon 1.6's PokemonEntity, written for this project: a living entity that shows a
// Pokémon; its health is the Pokémon's health.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class PokemonEntity extends class_1309 {
    private Pokemon pokemon;

    public PokemonEntity(class_1937 world, Pokemon pokemon, class_1299<? extends PokemonEntity> type) {
        super(type, world);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() { return pokemon; }
    public void setPokemon(Pokemon pokemon) { this.pokemon = pokemon; }

    /** The species others see (no illusions in the stand-in, so the Pokémon's own). */
    public Species getExposedSpecies() { return pokemon.getSpecies(); }

    /** getHealth: the Pokémon's current health. */
    @Override public float method_6032() { return pokemon.getCurrentHealth(); }

    /** getMaxHealth: the Pokémon's max health. */
    @Override public float method_6063() { return pokemon.getMaxHealth(); }

    /** setHealth: sets the Pokémon's current health. */
    @Override public void method_6033(float health) { pokemon.setCurrentHealth((int) health); }
}
