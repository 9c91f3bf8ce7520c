/*
 * Tests the raid HUD by setting its static state with updateBossHp and updateTurnTimer, then
 * reading the draws of one rendered frame. clearHud runs before and after each test so no values
 * carry between tests.
 */
package com.cobblemon.raidden.fabric.client.gui;

import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.class_332;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The raid HUD: bar width follows the HP, the timer's colour follows the seconds shown. */
class RaidHudOverlayTest {
    /**
     * The colour of the bar's filled part, used to find that fill among the draws.
     */
    private static final int GREEN = 0xFF00FF00;

    @AfterEach
    void clear() {
        RaidHudOverlay.clearHud();
    }

    private static List<class_332.Draw> frame() {
        return game().client().renderFrame().getDraws();
    }

    @Test
    void barFillIsProportionalToBossHp() {
        RaidHudOverlay.clearHud();
        RaidHudOverlay.updateBossHp(750, 1000, "raid-hp");
        List<class_332.Draw> draws = frame();
        assertTrue(draws.stream().anyMatch(d -> d.kind().equals("text") && d.detail().equals("Boss HP: 750/1000")), draws.toString());
        // Exactly one green fill, 182 × 750 / 1000 = 136 px wide, since integer division drops the
        // .5.
        assertEquals(List.of(182 * 750 / 1000), draws.stream().filter(d -> d.kind().equals("fill") && d.color() == GREEN).map(class_332.Draw::w).toList());
    }

    @Test
    void timerIsWhiteFromTenSecondsYellowBelowAndRedBelowFive() {
        RaidHudOverlay.clearHud();
        RaidHudOverlay.updateBossHp(2000, 2000, "raid-timer");
        // The HUD shows the time less one frame (50 ms here); the colour follows the time shown.
        Map<Long, String> expected = Map.of(10_050L, "Time: 10.0", 10_049L, "Time: 9.9", 5_050L, "Time: 5.0", 5_049L, "Time: 4.9");
        // At 10.0 the timer is white, at 9.9 and 5.0 yellow, and at 4.9 red.
        Map<String, Integer> colours = Map.of("Time: 10.0", 0xFFFFFFFF, "Time: 9.9", 0xFFFFFF00, "Time: 5.0", 0xFFFFFF00, "Time: 4.9", 0xFFFF0000);
        expected.forEach((remaining, text) -> {
            RaidHudOverlay.updateTurnTimer(remaining);
            // Exactly one text draw must carry the expected text, and it must use the expected
            // colour; for example, 10 049 ms less 50 ms is 9 999 ms, which shows as 9.9, so the
            // tenth is cut off rather than rounded.
            List<Integer> drawn = frame().stream().filter(d -> d.kind().equals("text") && d.detail().equals(text)).map(class_332.Draw::color).toList();
            assertEquals(List.of(colours.get(text)), drawn, remaining + " ms");
        });
    }
}
