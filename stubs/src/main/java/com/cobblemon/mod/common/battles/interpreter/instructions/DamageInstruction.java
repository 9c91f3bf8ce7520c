// Stand-in for Cobblemon 1.6's DamageInstruction, written for this project: a simulator "damage"
// message (target, new health). Its work sits in the two static lambda methods our mixin hooks by name:
// postActionEffect$lambda$19 parses the new health and hands it to postActionEffect$lambda$19$lambda$15,
// which sets it on the Pokémon.
package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.interpreter.Effect;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.dispatch.CauserInstruction;
import com.cobblemon.mod.common.battles.dispatch.DispatchResult;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

public class DamageInstruction implements CauserInstruction {
    private final BattlePokemon target;
    private final String newHealth;
    private final Effect effect;
    private final BattlePokemon source;

    /** newHealth as the simulator writes it: "85/353", or "0 fnt" when it fainted. */
    public DamageInstruction(BattlePokemon target, String newHealth, Effect effect, BattlePokemon source) {
        this.target = target;
        this.newHealth = newHealth;
        this.effect = effect;
        this.source = source;
    }

    @Override public Effect getCause() { return effect; }

    /** Applies the new health in the battle; true when it made the target faint. */
    public boolean postActionEffect(PokemonBattle battle, CauserInstruction lastCauser) {
        Ref.BooleanRef causedFaint = new Ref.BooleanRef();
        postActionEffect$lambda$19(target, causedFaint, newHealth, effect, source, battle, this, lastCauser);
        return causedFaint.element;
    }

    public static DispatchResult postActionEffect$lambda$19(BattlePokemon battlePokemon, Ref.BooleanRef causedFaint, String newHealth,
            Effect effect, BattlePokemon source, PokemonBattle battle, DamageInstruction instruction, CauserInstruction lastCauser) {
        String amount = newHealth.trim().split(" ")[0].split("/")[0];
        int remainingHealth = Integer.parseInt(amount);
        postActionEffect$lambda$19$lambda$15(battlePokemon, remainingHealth);
        if (battlePokemon.getEffectedPokemon().isFainted()) causedFaint.element = true;
        return DispatchResult.GO;
    }

    public static Unit postActionEffect$lambda$19$lambda$15(BattlePokemon battlePokemon, int remainingHealth) {
        battlePokemon.getEffectedPokemon().setCurrentHealth(remainingHealth);
        return Unit.INSTANCE;
    }
}
