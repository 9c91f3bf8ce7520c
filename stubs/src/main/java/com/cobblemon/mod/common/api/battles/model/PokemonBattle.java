// Stand-in for Cobblemon 1.6's PokemonBattle, written for this project: two sides of actors, an id,
// and whether it has ended. Ending it removes it from the BattleRegistry.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final List<BattleActor> side1;
    private final List<BattleActor> side2;
    private volatile boolean ended;

    public PokemonBattle(BattleFormat format, List<BattleActor> side1, List<BattleActor> side2) {
        this.format = format;
        this.side1 = List.copyOf(side1);
        this.side2 = List.copyOf(side2);
        for (BattleActor actor : getActors()) actor.setBattle(this);
    }

    public UUID getBattleId() { return battleId; }

    /** Every actor, side one first. */
    public List<BattleActor> getActors() {
        List<BattleActor> all = new ArrayList<>(side1);
        all.addAll(side2);
        return all;
    }

    public List<BattleActor> getSide1() { return side1; }
    public List<BattleActor> getSide2() { return side2; }

    /** The actors on the other side from this one. */
    public List<BattleActor> getOpponentsOf(BattleActor actor) {
        if (side1.contains(actor)) return side2;
        if (side2.contains(actor)) return side1;
        throw new IllegalArgumentException(actor + " is not in battle " + battleId);
    }

    public boolean getEnded() { return ended; }

    /** Ends the battle (once) and closes it in the registry. */
    public void end() {
        if (ended) return;
        ended = true;
        BattleRegistry.INSTANCE.closeBattle(this);
    }

    @Override public String toString() { return "PokemonBattle[" + battleId + ", " + format + (ended ? ", ended" : "") + "]"; }
}
