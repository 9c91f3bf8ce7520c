/*
 * Tests the end of a DEFEATED raid: the chat ranking by damage, the number of balls each rank gets
 * on the catch screen, the raid armor's effect on that number, and that a sixth-ranked player gets
 * no catch screen. Damage is added straight to the raid state, so the ranking depends only on the
 * numbers given here.
 */
package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.frameTexts;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity.RaidDenState;
import com.cobblemon.raidden.fabric.client.gui.RaidCatchScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1304;
import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

/** Job 9: a defeated raid ends with the damage list and catch screens for the top five. */
class RaidRewardsTest {

    @Test
    void defeatedRaidListsDamageAndGivesBallsByRank() {
        RaidDenBlockEntity den = RaidSteps.readyDen();
        String boss = den.getPokemon().getSpecies().getTranslatedName().getString();
        UUID raidId = RaidSteps.startRaid(den);
        try {
            RaidBattleManager.RaidBattleState state = RaidBattleManager.getRaidState(raidId);
            // The two joined players outrank the local player, with 500 and 400 against its 300,
            // which puts it third.
            state.addPlayerDamage(game().joinPlayer("RankFirst").method_5667(), 500);
            state.addPlayerDamage(game().joinPlayer("RankSecond").method_5667(), 400);
            state.addPlayerDamage(player().method_5667(), 300);
            int mark = player().getChatMessages().size();

            RaidBattleManager.endRaid(raidId, RaidBattleManager.RaidEndCause.DEFEATED);
            // One tick lets the end message and the catch screen reach the client.
            game().tick();

            assertEquals(List.of("§6" + boss + " Raid Ended!\n§eTop damage list:\n"
                    + "§a1. §fRankFirst §a500\n§a2. §fRankSecond §a400\n§a3. §fPlayer §a300\n"), chatSince(player(), mark));
            assertInstanceOf(RaidCatchScreen.class, game().client().field_1755);
            List<String> frame = frameTexts();
            // As third in the ranking, the local player gets 3 balls.
            assertTrue(frame.contains("Balls left: 3"), frame::toString);
            // The HUD's HP and turn-timer texts are gone once the raid has ended.
            assertFalse(frame.stream().anyMatch(t -> t.startsWith("Boss HP") || t.startsWith("Time: ")), frame::toString);
            assertEquals(RaidDenState.COOLDOWN, den.getRaidDenState());
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }

    @Test
    void helmetDoublesBootsAddOneAndSixthRankGetsNoCatch() {
        // Helmet and boots are equipped before the raid starts and removed in finally, so later
        // tests see a player without them.
        player().method_5673(class_1304.field_6169, new class_1799(FabricMod.RAID_HELMET));
        player().method_5673(class_1304.field_6166, new class_1799(FabricMod.RAID_BOOTS));
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            RaidBattleManager.getRaidState(raidId).addPlayerDamage(player().method_5667(), 300);
            RaidBattleManager.endRaid(raidId, RaidBattleManager.RaidEndCause.DEFEATED);
            game().tick();
            // As the only damager, the player ranks first; 11 matches a first-rank count of 5,
            // doubled to 10 by the helmet, plus 1 for the boots.
            assertTrue(frameTexts().contains("Balls left: 11"), frameTexts()::toString);
        } finally {
            RaidSteps.endRaid(raidId);
            player().method_5673(class_1304.field_6169, class_1799.field_8037);
            player().method_5673(class_1304.field_6166, class_1799.field_8037);
        }

        UUID sixthRaid = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            RaidBattleManager.RaidBattleState state = RaidBattleManager.getRaidState(sixthRaid);
            for (int i = 1; i <= 5; i++) {
                // Five other players with 101 to 105 damage all beat the local player's 100, which
                // pushes it to sixth.
                state.addPlayerDamage(game().joinPlayer("TopDamager" + i).method_5667(), 100 + i);
            }
            state.addPlayerDamage(player().method_5667(), 100);
            RaidBattleManager.endRaid(sixthRaid, RaidBattleManager.RaidEndCause.DEFEATED);
            game().tick();
            // Sixth place opens no catch screen at all.
            assertNull(game().client().field_1755);
        } finally {
            RaidSteps.endRaid(sixthRaid);
        }
    }
}
