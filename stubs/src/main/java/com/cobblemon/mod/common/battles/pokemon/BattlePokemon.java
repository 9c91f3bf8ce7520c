// Stand-in for Cobblemon 1.6's BattlePokemon, written for this project: a Pokémon taking part in a battle.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon effectedPokemon;
    private final PokemonEntity entity;
    private BattleActor actor;

    /** entity: the entity it battles as (a wild Pokémon's), or null to use the Pokémon's sent-out entity. */
    public BattlePokemon(Pokemon effectedPokemon, PokemonEntity entity) {
        this.effectedPokemon = effectedPokemon;
        this.entity = entity;
    }

    /** The Pokémon whose health the battle changes. */
    public Pokemon getEffectedPokemon() { return effectedPokemon; }

    /** Its entity in the world, or null when it has none. */
    public PokemonEntity getEntity() {
        if (entity != null) return entity.method_31481() ? null : entity;
        return effectedPokemon.getEntity();
    }

    public BattleActor getActor() { return actor; }
    public void setActor(BattleActor actor) { this.actor = actor; }

    @Override public String toString() { return "BattlePokemon[" + effectedPokemon + "]"; }
}
