// Stand-in for Cobblemon 1.6's BattleActor, written for this project: one participant of a battle and
// the Pokémon it battles with.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import java.util.UUID;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;
    private PokemonBattle battle;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = List.copyOf(pokemonList);
        for (BattlePokemon p : this.pokemonList) p.setActor(this);
    }

    public UUID getUuid() { return uuid; }
    public List<BattlePokemon> getPokemonList() { return pokemonList; }
    public PokemonBattle getBattle() { return battle; }
    public void setBattle(PokemonBattle battle) { this.battle = battle; }

    /** The Pokémon this actor has out: the first one not fainted (the lead comes first), or null. */
    public BattlePokemon getActivePokemon() {
        for (BattlePokemon p : pokemonList) if (!p.getEffectedPokemon().isFainted()) return p;
        return null;
    }
}
