/*
 * Tests how a raid reacts when a player's battle ends. A victory either asks the player to attack
 * again or, at zero raid HP, closes the raid; fleeing leaves the raid running. Each test starts a
 * raid on a ready den and ends it in finally, so later tests start clean.
 */
package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.BattleSimulatorStandIn;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Job 7: a raid battle is won or fled. */
class BattleEndTest {

    @Test
    void victoryWithRaidHpLeftAsksToAttackAgain() {
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            PokemonBattle battle = BattleSimulatorStandIn.battleOf(player());
            // Chat is compared only from this mark on, so messages from earlier tests or from the
            // raid start don't count.
            int mark = player().getChatMessages().size();

            CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(battle));

            assertEquals(List.of("§aBoss has been deafeaten! Atack again!"), chatSince(player(), mark));
            assertTrue(battle.getEnded());
            assertTrue(RaidBattleManager.isRaidActive(raidId));
            // The raid stays active, but it no longer maps the player's UUID to a battle.
            assertFalse(RaidBattleManager.getRaidState(raidId).getPlayerBattles().containsKey(player().method_5667()));
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }

    @Test
    void victoryWithRaidHpAtZeroEndsRaidAndFleeLeavesRaid() {
        UUID wonRaid = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            // With raid HP forced to 0, the same victory event ends the raid instead of asking for
            // another attack.
            RaidBattleManager.getRaidState(wonRaid).setCurrentBossHp(0);
            CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(BattleSimulatorStandIn.battleOf(player())));
            assertFalse(RaidBattleManager.isRaidActive(wonRaid));
        } finally {
            RaidSteps.endRaid(wonRaid);
        }

        UUID fledRaid = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            PokemonBattle battle = BattleSimulatorStandIn.battleOf(player());
            int mark = player().getChatMessages().size();

            // Fleeing ends the battle and leaves the player without one, yet the raid itself keeps
            // running.
            BattleSimulatorStandIn.flee(player());

            assertEquals(List.of("§cFled from raid."), chatSince(player(), mark));
            assertTrue(battle.getEnded());
            assertNull(BattleSimulatorStandIn.battleOf(player()));
            assertTrue(RaidBattleManager.isRaidActive(fledRaid));
        } finally {
            RaidSteps.endRaid(fledRaid);
        }
    }
}
