/*
 * Tests what a faint does in a raid battle. When the boss faints, its max HP comes off the raid
 * HP, the battle and the boss entity end, and after a bounded wait a fresh boss at full health
 * starts a new battle. When the player's own Pokémon faints, nothing about the raid changes. When
 * the player has no Pokémon able to fight, the boss faint announces this and no respawn follows.
 * damage(target, n) sets the target's remaining HP, and it returns true in both faint cases
 * asserted here.
 */
package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.battles.BattleSimulatorStandIn;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import kotlin.Unit;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** Job 6: the boss faints in the player's battle. */
class BossFaintTest {

    @Test
    void faintDeductsMaxHpAndRespawnsBossInNewBattle() {
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            RaidBattleManager.RaidBattleState state = RaidBattleManager.getRaidState(raidId);
            PokemonBattle firstBattle = BattleSimulatorStandIn.battleOf(player());
            BattlePokemon boss = BattleSimulatorStandIn.opponentOf(player());
            PokemonEntity firstEntity = boss.getEntity();
            int max = boss.getEffectedPokemon().getMaxHealth();
            // Leaves the boss at 1 HP, which is a hit of max - 1.
            BattleSimulatorStandIn.damage(boss, 1);
            int chatMark = player().getChatMessages().size();

            assertTrue(BattleSimulatorStandIn.damage(boss, 0));

            // The last hit (1 HP) is a damage step; the faint then takes the boss's max HP.
            assertEquals(2000 - (max - 1) - 1 - max, state.getCurrentBossHp());
            assertTrue(firstBattle.getEnded());
            // The method_31481 flag is set on the first boss entity, while the respawned entity
            // checked below has it clear.
            assertTrue(firstEntity.method_31481());
            // tickUntil keeps ticking, with 3_000 as its limit, until the respawn message appears;
            // on failure the message shows the chat collected since the mark.
            assertTrue(RaidTestSupport.tickUntil(() -> chatSince(player(), chatMark).contains("§eBoss respawned!"), 3_000),
                    () -> chatSince(player(), chatMark).toString());
            PokemonBattle newBattle = BattleSimulatorStandIn.battleOf(player());
            assertNotNull(newBattle);
            // A different battle object shows that the respawn started a new battle instead of
            // reusing the ended one.
            assertNotSame(firstBattle, newBattle);
            PokemonEntity respawned = BattleSimulatorStandIn.opponentOf(player()).getEntity();
            assertFalse(respawned.method_31481());
            // The respawned boss is at full health, not at the 0 HP the first boss ended with.
            assertEquals(respawned.getPokemon().getMaxHealth(), respawned.getPokemon().getCurrentHealth());
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }

    @Test
    void playersOwnPokemonFaintingLeavesBattleAndBossAlone() throws InterruptedException {
        // The party is captured before the raid so the finally block can put it back after the
        // faint.
        Pokemon[] slots = RaidSteps.partySlots(player());
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            PokemonBattle battle = BattleSimulatorStandIn.battleOf(player());
            PokemonEntity bossEntity = BattleSimulatorStandIn.opponentOf(player()).getEntity();
            BattlePokemon own = BattleSimulatorStandIn.activeOf(player());
            // As in the game, the player's battling Pokémon is out in the world.
            own.getEffectedPokemon().sendOut(game().server().method_30002(), player().method_19538(), null, entity -> Unit.INSTANCE);
            int chatMark = player().getChatMessages().size();

            assertTrue(BattleSimulatorStandIn.damage(own, 0));

            // The sleep and the extra ticks give any delayed respawn time to run, so the
            // assertions below would catch one.
            Thread.sleep(700);
            game().ticks(3);
            assertFalse(battle.getEnded());
            assertSame(battle, BattleSimulatorStandIn.battleOf(player()));
            assertFalse(bossEntity.method_31481());
            // Raid HP stays at its starting 2000: the faint of the player's own Pokémon is not
            // charged to the boss.
            assertEquals(2000, RaidBattleManager.getRaidState(raidId).getCurrentBossHp());
            assertFalse(chatSince(player(), chatMark).contains("§eBoss respawned!"));
        } finally {
            RaidSteps.endRaid(raidId);
            RaidSteps.restoreParty(player(), slots);
        }
    }

    @Test
    void noRespawnWhenPlayerHasNoAblePokemon() throws InterruptedException {
        Pokemon[] slots = RaidSteps.partySlots(player());
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            // The party changes mid-battle: it now holds one fainted Pokémon.
            Pokemon fainted = PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654("cobblemon:eevee")).create(5);
            fainted.setCurrentHealth(0);
            // One fainted Pokémon and five empty slots leave the player with nothing able to
            // fight.
            RaidSteps.setPartySlots(player(), new Pokemon[] {fainted, null, null, null, null, null});
            int chatMark = player().getChatMessages().size();

            // The boss faint is what triggers the check on the player's party.
            BattleSimulatorStandIn.damage(BattleSimulatorStandIn.opponentOf(player()), 0);

            assertTrue(chatSince(player(), chatMark).contains("§cEvery of your pokemon is fainted! You can't continue the raid."),
                    () -> chatSince(player(), chatMark).toString());
            Thread.sleep(700);
            game().ticks(3);
            assertFalse(chatSince(player(), chatMark).contains("§eBoss respawned!"));
            // The player is left without a battle, but the raid itself stays active.
            assertNull(BattleSimulatorStandIn.battleOf(player()));
            assertTrue(RaidBattleManager.isRaidActive(raidId));
        } finally {
            RaidSteps.restoreParty(player(), slots);
            RaidSteps.endRaid(raidId);
        }
    }
}
