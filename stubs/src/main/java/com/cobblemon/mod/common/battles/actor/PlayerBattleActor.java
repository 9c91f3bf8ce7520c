// Stand-in for Cobblemon 1.6's PlayerBattleActor, written for this project: a player in a battle.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import net.minecraft.class_3222;

public class PlayerBattleActor extends BattleActor {
    private final class_3222 player;

    public PlayerBattleActor(class_3222 player, List<BattlePokemon> pokemonList) {
        super(player.method_5667(), pokemonList);
        this.player = player;
    }

    /** The player. */
    public class_3222 getEntity() { return player; }

    @Override public String toString() { return "PlayerBattleActor[" + player.method_5477().getString() + "]"; }
}
