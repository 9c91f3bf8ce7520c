/*
 * Tests that hits on the boss come off the shared raid HP of 2000 and are credited to the
 * attacking player. Hits on the player's own Pokémon don't count, a rival's refused battle doesn't
 * stop the counting, and reaching zero ends the raid as DEFEATED. BattleSimulatorStandIn.damage
 * sets the target's remaining HP, so damage(boss, max - n) is a hit of n.
 */
package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.frameTexts;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.battles.BattleSimulatorStandIn;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity.RaidDenState;
import com.cobblemon.raidden.fabric.client.gui.RaidCatchScreen;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Job 5: a damage step on the boss comes off the raid HP (through DamageInstructionMixin). */
class BossDamageTest {

    @Test
    void damageStepOnBossComesOffRaidHpAndReachesHud() {
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            RaidBattleManager.RaidBattleState state = RaidBattleManager.getRaidState(raidId);
            BattlePokemon boss = BattleSimulatorStandIn.opponentOf(player());
            int max = boss.getEffectedPokemon().getMaxHealth();

            // A remaining HP of max - 120 is a 120-point hit: 2000 - 120 = 1880 raid HP, and the
            // player's credited contribution is 120.
            BattleSimulatorStandIn.damage(boss, max - 120);

            assertEquals(1880, state.getCurrentBossHp());
            assertEquals(Map.of(player().method_5667(), 120L), state.getPlayerDamageContributions());
            // One tick lets the HP update reach the client HUD before the frame texts are read.
            game().tick();
            assertTrue(frameTexts().contains("Boss HP: 1880/2000"), frameTexts()::toString);

            // Damage to the player's own Pokémon is no boss damage.
            BattlePokemon own = BattleSimulatorStandIn.activeOf(player());
            BattleSimulatorStandIn.damage(own, own.getEffectedPokemon().getMaxHealth() - 10);
            assertEquals(1880, state.getCurrentBossHp());
        } finally {
            RaidSteps.endRaid(raidId);
            RaidSteps.restoreParty(player(), RaidSteps.partySlots(player()));
        }
    }

    @Test
    void anotherPlayersFailedBattleStartKeepsBossDamageCounting() {
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            BattlePokemon boss = BattleSimulatorStandIn.opponentOf(player());
            class_3222 rival = game().joinPlayer("Rival");
            // Gives the rival a level-5 Eevee in its party to battle with.
            RaidSteps.party(rival).add(PokemonSpecies.INSTANCE.getByName("eevee").create(5));

            // The boss is busy in the local player's battle, so the rival's battle cannot start.
            RaidBattleManager.startCobblemonBattle(rival, boss.getEntity());
            assertTrue(rival.getChatMessages().stream().anyMatch(m -> m.startsWith("§cCan't start the fight")), rival.getChatMessages()::toString);

            // A 50-point hit after the refused start still counts: 2000 - 50 = 1950.
            BattleSimulatorStandIn.damage(boss, boss.getEffectedPokemon().getMaxHealth() - 50);
            assertEquals(1950, RaidBattleManager.getRaidState(raidId).getCurrentBossHp());
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }

    @Test
    void raidHpReachingZeroEndsRaidDefeated() {
        RaidDenBlockEntity den = RaidSteps.readyDen();
        UUID raidId = RaidSteps.startRaid(den);
        try {
            // A raid HP of 100 against a 150-point hit overshoots zero; the raid must still end
            // rather than wait for an exact zero.
            RaidBattleManager.getRaidState(raidId).setCurrentBossHp(100);
            BattlePokemon boss = BattleSimulatorStandIn.opponentOf(player());

            BattleSimulatorStandIn.damage(boss, boss.getEffectedPokemon().getMaxHealth() - 150);

            assertFalse(RaidBattleManager.isRaidActive(raidId));
            assertNull(BattleSimulatorStandIn.battleOf(player()));
            // The den is already in COOLDOWN as soon as the raid has ended, before any tick.
            assertEquals(RaidDenState.COOLDOWN, den.getRaidDenState());
            // A tick is needed before the client shows the catch screen.
            game().tick();
            // Only a DEFEATED end offers the catch.
            assertInstanceOf(RaidCatchScreen.class, game().client().field_1755);
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }
}
