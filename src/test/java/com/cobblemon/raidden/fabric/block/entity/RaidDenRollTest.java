/*
 * Tests the den's timed state changes on the adjustable clock. Placing a den rolls a level-100
 * boss at full health, sets DISPLAYING and announces the boss in chat to both online players.
 * Three hundred seconds later the display expires. Sixty-one seconds after a raid ends, COOLDOWN
 * gives way to INACTIVE. Both paths also check that the next roll is 3 to 5 hours ahead.
 */
package com.cobblemon.raidden.fabric.block.entity;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.RaidSteps;
import com.cobblemon.raidden.fabric.RaidTestSupport;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity.RaidDenState;

import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_3222;

import org.junit.jupiter.api.Test;

/** Job 2: the den rolls and announces a boss, the display expires, and COOLDOWN ends. */
class RaidDenRollTest {
    /**
     * One hour in milliseconds, the unit of the next-roll bounds.
     */
    private static final long HOUR = 3_600_000L;

    @Test
    void firstTickRollsAndAnnouncesThenDisplayExpires() {
        // A second player joins before the den is placed, so the test can check that the
        // announcement reaches a player other than the local one.
        class_3222 watcher = game().joinPlayer("RollWatcher");
        int localMark = player().getChatMessages().size();
        int watcherMark = watcher.getChatMessages().size();

        RaidDenBlockEntity den = RaidTestSupport.placeDen();

        assertEquals(RaidDenState.DISPLAYING, den.getRaidDenState());
        Pokemon boss = den.getPokemon();
        assertNotNull(boss);
        assertEquals(100, boss.getLevel());
        assertEquals(boss.getMaxHealth(), boss.getCurrentHealth());
        String announcement = "Raid den has summoned " + boss.getSpecies().getTranslatedName().getString() + "!";
        assertTrue(chatSince(player(), localMark).contains(announcement), () -> chatSince(player(), localMark).toString());
        assertTrue(chatSince(watcher, watcherMark).contains(announcement));

        // Moving 300 s ahead and ticking once ends the display.
        class_156.advanceClock(300_000);
        game().tick();

        assertEquals(RaidDenState.INACTIVE, den.getRaidDenState());
        assertNull(den.getPokemon());
        // The ready timestamp is reset to 0 once the den is inactive.
        assertEquals(0, den.getRaidReadyTimestamp());
        assertNextRollIn3To5Hours(den);
    }

    @Test
    void cooldownAfterRaidEndsInactive() {
        RaidDenBlockEntity den = RaidSteps.readyDen();
        UUID raidId = null;
        try {
            raidId = RaidSteps.startRaid(den);
            assertNotNull(raidId);
            assertEquals(RaidDenState.COOLDOWN, den.getRaidDenState());
        } finally {
            RaidSteps.endRaid(raidId);
        }

        // Sixty-one seconds after the raid ended, one tick ends COOLDOWN.
        class_156.advanceClock(61_000);
        game().tick();

        assertEquals(RaidDenState.INACTIVE, den.getRaidDenState());
        assertNull(den.getPokemon());
        assertNull(den.getCurrentRaidId());
        assertNextRollIn3To5Hours(den);
    }

    private static void assertNextRollIn3To5Hours(RaidDenBlockEntity den) {
        // Milliseconds from the clock's current reading to the den's next scheduled event.
        long ahead = den.getNextEventTimestamp() - class_156.method_659();
        // The lower bound leaves 5 s for clock time that passed after the roll was scheduled; for
        // example, 10 799 000 ms passes and 10 794 999 ms fails.
        assertTrue(ahead > 3 * HOUR - 5_000 && ahead <= 5 * HOUR, "next roll in " + ahead + " ms");
    }
}
