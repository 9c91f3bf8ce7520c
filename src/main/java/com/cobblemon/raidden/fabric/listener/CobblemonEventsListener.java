/*
 * Bridges Cobblemon battle events to RaidBattleManager by having register() subscribe one handler
 * each for fled, fainted and victory battles. The fled handler first resolves the fleeing actor to
 * a class_3222 entity, then passes the battle and that entity on, or logs a warning when none is
 * found. The fainted and victory handlers forward the whole event unchanged.
 */
package com.cobblemon.raidden.fabric.listener;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.RaidBattleManager;

import kotlin.Unit;

import net.minecraft.class_3222;

public class CobblemonEventsListener {

    public static void register() {
        CobblemonEvents.BATTLE_FLED.subscribe(Priority.NORMAL, event -> {
            PokemonBattle battle = event.getBattle();
            class_3222 player = null;
            PlayerBattleActor actor = event.getPlayer();
            // instanceof is false for null, so this check also covers a missing actor; player
            // stays null unless the actor's entity is a class_3222.
            if (actor instanceof PlayerBattleActor) {
                Object entityObj = actor.getEntity();
                if (entityObj instanceof class_3222) {
                    player = (class_3222) entityObj;
                }
            }

            if (player != null) {
                RaidBattleManager.onBattleFled(battle, player);
            } else {
                FabricMod.LOGGER.warn("RaidBattleManager.onBattleFled called with null or non-player entity for battle {}. (Actor: {})", battle.getBattleId(), event.getPlayer());
            }
            // subscribe takes a Kotlin function that returns Unit, so every handler here ends by
            // returning Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        // The fainted and victory handlers subscribe at Priority.HIGH, while the fled handler
        // above uses Priority.NORMAL.
        CobblemonEvents.BATTLE_FAINTED.subscribe(Priority.HIGH, event -> {
            RaidBattleManager.onBattleFainted(event);
            return Unit.INSTANCE;
        });

        CobblemonEvents.BATTLE_VICTORY.subscribe(Priority.HIGH, event -> {
            RaidBattleManager.onBattleVictory(event);
            return Unit.INSTANCE;
        });

        FabricMod.LOGGER.info("Zarejestrowano listenery zdarzeń Cobblemona.");
    }
}
