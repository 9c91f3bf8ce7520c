// Stand-in for Cobblemon 1.6's PokemonBattleActor, written for this project: a wild Pokémon in a battle.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;

public class PokemonBattleActor extends BattleActor {
    private final PokemonEntity entity;

    public PokemonBattleActor(BattlePokemon pokemon, PokemonEntity entity) {
        super(entity.method_5667(), List.of(pokemon));
        this.entity = entity;
    }

    /** The wild Pokémon's entity. */
    public PokemonEntity getEntity() { return entity; }

    @Override public String toString() { return "PokemonBattleActor[" + entity.getPokemon() + "]"; }
}
