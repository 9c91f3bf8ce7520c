// Stand-in for Cobblemon 1.6's MoveInstruction, written for this project: a Pokémon used a move.
package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.interpreter.Effect;
import com.cobblemon.mod.common.battles.dispatch.CauserInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class MoveInstruction implements CauserInstruction {
    private final BattlePokemon user;
    private final Effect move;

    public MoveInstruction(BattlePokemon user, Effect move) {
        this.user = user;
        this.move = move;
    }

    @Override public Effect getCause() { return move; }
}
