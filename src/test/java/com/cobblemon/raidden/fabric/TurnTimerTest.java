package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.frameTexts;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Job 8: the turn timer counts down on the HUD and ends the raid as TIMEOUT at 0. */
class TurnTimerTest {

    @Test
    void timerReachesHudAndEndsRaidAtZero() throws InterruptedException {
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            int mark = player().getChatMessages().size();
            RaidBattleManager.getRaidState(raidId).setTurnEndTime(System.currentTimeMillis() + 1_500);

            assertTrue(RaidTestSupport.tickUntil(() -> frameTexts().stream().anyMatch(t -> t.matches("Time: [01]\\.\\d")), 2_000),
                    frameTexts()::toString);
            // The timer runs out between server ticks; the raid ends on the server's next tick, not on the timer's thread.
            Thread.sleep(1_800);
            assertTrue(RaidBattleManager.isRaidActive(raidId));
            game().tick();
            assertFalse(RaidBattleManager.isRaidActive(raidId));
            game().ticks(2);

            List<String> hud = frameTexts();
            assertFalse(hud.stream().anyMatch(t -> t.startsWith("Boss HP") || t.startsWith("Time: ")), hud::toString);
            assertTrue(chatSince(player(), mark).stream().anyMatch(m -> m.contains(" Raid Ended!")), () -> chatSince(player(), mark).toString());
            // TIMEOUT offers no catch.
            assertNull(game().client().field_1755);
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }
}
