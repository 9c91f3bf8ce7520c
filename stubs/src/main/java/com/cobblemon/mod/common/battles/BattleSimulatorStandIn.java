// Stand-in for the Showdown simulator behind Cobblemon 1.6, written for this project. Nothing is
// simulated: tests and runs say what happened, and each call feeds it through Cobblemon's side as the
// simulator's messages would (damage through DamageInstruction, then faint, win or flee events).
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.interpreter.Effect;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.interpreter.instructions.DamageInstruction;
import com.cobblemon.mod.common.battles.interpreter.instructions.MoveInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import net.minecraft.class_3222;

public final class BattleSimulatorStandIn {
    private BattleSimulatorStandIn() { }

    /** The battle the player is in, or null. */
    public static PokemonBattle battleOf(class_3222 player) {
        return BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player);
    }

    /** The active Pokémon facing the player in the player's battle (null when none is left). */
    public static BattlePokemon opponentOf(class_3222 player) {
        PokemonBattle battle = requireBattle(player);
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor p && p.getEntity().method_5667().equals(player.method_5667())) {
                return firstActive(battle.getOpponentsOf(actor));
            }
        }
        throw new IllegalStateException(player.method_5477().getString() + " has no actor in " + battle);
    }

    /** The player's own active Pokémon in the player's battle (null when none is left). */
    public static BattlePokemon activeOf(class_3222 player) {
        PokemonBattle battle = requireBattle(player);
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor p && p.getEntity().method_5667().equals(player.method_5667())) {
                return actor.getActivePokemon();
            }
        }
        throw new IllegalStateException(player.method_5477().getString() + " has no actor in " + battle);
    }

    /** The target's health drops (or rises) to newHealth from a hit by the other side's active Pokémon. */
    public static boolean damage(BattlePokemon target, int newHealth) { return damage(target, newHealth, "damage"); }

    /**
     * The target is hit by the opposing side's active Pokémon using the named move, leaving it at
     * newHealth. Runs the DamageInstruction; if the target fainted and the battle is still on, posts
     * BATTLE_FAINTED; if its side then has no Pokémon left (and the battle is still on), posts
     * BATTLE_VICTORY and ends the battle.
     * Returns whether the target fainted.
     */
    public static boolean damage(BattlePokemon target, int newHealth, String move) {
        BattleActor targetActor = target.getActor();
        PokemonBattle battle = targetActor == null ? null : targetActor.getBattle();
        if (battle == null) throw new IllegalArgumentException(target + " is not in a battle");
        if (battle.getEnded()) throw new IllegalStateException(battle + " has ended");
        BattlePokemon source = firstActive(battle.getOpponentsOf(targetActor));
        if (source == null) throw new IllegalStateException("No Pokémon left to attack " + target);

        Effect effect = new Effect("move:" + move);
        MoveInstruction cause = new MoveInstruction(source, effect);
        int clamped = Math.max(0, Math.min(newHealth, target.getEffectedPokemon().getMaxHealth()));
        String healthText = clamped == 0 ? "0 fnt" : clamped + "/" + target.getEffectedPokemon().getMaxHealth();
        DamageInstruction instruction = new DamageInstruction(target, healthText, effect, source);
        boolean fainted = instruction.postActionEffect(battle, cause);

        // A battle ended meanwhile (for instance by a hook on the damage) takes no further messages.
        if (fainted && !battle.getEnded()) {
            CobblemonEvents.BATTLE_FAINTED.post(new BattleFaintedEvent(battle, target));
            if (!battle.getEnded() && firstActive(battle.getOpponentsOf(source.getActor())) == null) {
                CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle));
                battle.end();
            }
        }
        return fainted;
    }

    /** The player runs from the battle: posts BATTLE_FLED, then the battle ends. */
    public static void flee(class_3222 player) {
        PokemonBattle battle = requireBattle(player);
        for (BattleActor actor : battle.getActors()) {
            if (actor instanceof PlayerBattleActor p && p.getEntity().method_5667().equals(player.method_5667())) {
                CobblemonEvents.BATTLE_FLED.post(new BattleFledEvent(battle, p));
                battle.end();
                return;
            }
        }
    }

    private static PokemonBattle requireBattle(class_3222 player) {
        PokemonBattle battle = battleOf(player);
        if (battle == null) throw new IllegalStateException(player.method_5477().getString() + " is not in a battle");
        return battle;
    }

    private static BattlePokemon firstActive(Iterable<BattleActor> side) {
        for (BattleActor actor : side) {
            BattlePokemon active = actor.getActivePokemon();
            if (active != null) return active;
        }
        return null;
    }
}
