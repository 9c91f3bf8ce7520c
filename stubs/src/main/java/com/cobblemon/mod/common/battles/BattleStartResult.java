// Stand-in for Cobblemon 1.6's BattleStartResult, written for this project: a started battle or the
// errors that stopped it.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BattleStartResult {
    /** Runs the action with the battle if it started; returns this result for chaining. */
    public BattleStartResult ifSuccessful(Function1<PokemonBattle, Unit> action) {
        if (this instanceof SuccessfulBattleStart s) action.invoke(s.getBattle());
        return this;
    }

    /** Runs the action with the errors if it did not start; returns this result for chaining. */
    public BattleStartResult ifErrored(Function1<ErroredBattleStart, Unit> action) {
        if (this instanceof ErroredBattleStart e) action.invoke(e);
        return this;
    }
}
