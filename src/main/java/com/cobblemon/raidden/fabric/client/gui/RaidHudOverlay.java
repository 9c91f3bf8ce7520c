/*
 * Keeps the client's raid HUD state in static fields and draws a boss HP bar plus a turn countdown
 * each HUD frame, once register() has added render to HudRenderCallback. Network handlers push
 * data in through updateBossHp, updateTurnTimer and clearHud, which all write the same shared
 * statics that render reads. shouldRender gates all drawing: any update turns it on, and only
 * clearHud turns it off. The bar's fill eases toward the latest HP across frames through
 * displayedBossHp, while the printed numbers show the exact values.
 */
package com.cobblemon.raidden.fabric.client.gui;

import com.cobblemon.raidden.fabric.FabricMod;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class RaidHudOverlay {

    private static int currentBossHp = 0;
    /**
     * The HP value the bar actually shows; render moves it part of the way toward currentBossHp on
     * every frame, so a drop slides instead of jumping.
     */
    private static float displayedBossHp = 0.0F;
    private static int maxBossHp = 0;
    private static String activeRaidId = null;
    /**
     * -1 means there is no timer to show; render draws the countdown only when this is zero or
     * more, and clearHud puts it back to -1.
     */
    private static long remainingTurnTimeMs = -1L;

    // FLAGA DO KONTROLI RENDEROWANIA
    private static boolean shouldRender = false;

    // TEKSTURA DLA PASKA HP
    private static final class_2960 BOSS_HP_BAR_TEXTURE =
            class_2960.method_60655("raidden", "textures/gui/boss_hp_bar.png");

    // Wymiary paska HP
    private static final int BAR_WIDTH = 182;
    private static final int BAR_HEIGHT = 5;

    /**
     * Each call adds another listener to the event, so calling this twice would run render twice
     * per frame.
     */
    public static void register() {
        HudRenderCallback.EVENT.register(RaidHudOverlay::render);
        FabricMod.LOGGER.info("[CLIENT] Zarejestrowano RaidHudOverlay.");
    }

    public static void updateBossHp(int currentHp, int maxHp, String raidId) {
        // maxBossHp is 0 only before the first update or after clearHud, so the first HP of a raid
        // is copied straight into displayedBossHp; without this the bar would animate up from 0.
        // An update with maxHp of 0 skips this seeding.
        if (maxBossHp == 0 && maxHp > 0) {
            displayedBossHp = currentHp;
        }

        currentBossHp = currentHp;
        maxBossHp = maxHp;
        activeRaidId = raidId;

        shouldRender = true;
        FabricMod.LOGGER.info("[CLIENT/HUD] Otrzymano aktualizację HP Bossa. Active Raid ID: {}, Current HP: {}, Max HP: {}. shouldRender = {}", raidId, currentHp, maxHp, shouldRender);
    }

    public static void updateTurnTimer(long remainingTime) {
        remainingTurnTimeMs = remainingTime;
        // This turns rendering on even when no raid id is set, but render still draws the timer
        // only after updateBossHp has set activeRaidId.
        shouldRender = true;
        // Logs only whole-second values or anything under five seconds, e.g. 7000 and 4321 are
        // logged but 7350 is not.
        if (remainingTime % 1000 == 0 || remainingTime < 5000) {
            FabricMod.LOGGER.info("[CLIENT/HUD] Otrzymano aktualizację Timera Tury. Pozostało: {}ms. shouldRender = {}", remainingTurnTimeMs, shouldRender);
        }
    }

    /**
     * Every field returns to its initial value, so the next updateBossHp re-seeds displayedBossHp
     * and the bar starts at the new HP.
     */
    public static void clearHud() {
        FabricMod.LOGGER.info("[CLIENT] Clearing Raid HUD overlay state. Before: activeRaidId={}, currentBossHp={}, shouldRender={}", activeRaidId, currentBossHp, shouldRender);
        currentBossHp = 0;
        displayedBossHp = 0.0F;
        maxBossHp = 0;
        activeRaidId = null;
        remainingTurnTimeMs = -1L;
        shouldRender = false;
        FabricMod.LOGGER.info("[CLIENT] Raid HUD overlay state cleared. After: activeRaidId={}, currentBossHp={}, shouldRender={}", activeRaidId, currentBossHp, shouldRender);
    }

    public static void render(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn or logged while client.field_1724 is null.
        if (client.field_1724 == null) return;

        FabricMod.LOGGER.debug("[CLIENT/HUD] Renderowanie HUD. shouldRender: {}, activeRaidId: {}, currentBossHp: {}, displayedBossHp: {}, maxBossHp: {}, remainingTurnTimeMs: {}.",
                shouldRender, activeRaidId, currentBossHp, displayedBossHp, maxBossHp, remainingTurnTimeMs);

        if (!shouldRender) {
            FabricMod.LOGGER.debug("[CLIENT/HUD] shouldRender is false, skipping rendering.");
            return;
        }

        // This is an eased approach scaled by the tickCounter value: shown 100, target 50 and
        // delta 1.0 gives 100 + (50 - 100) * 0.15 * 1.0 = 92.5, then about 85.1 on the next frame.
        if (displayedBossHp != currentBossHp) {
            float animationSpeed = 0.15F;
            float delta = tickCounter.method_60637(true);
            displayedBossHp += (currentBossHp - displayedBossHp) * animationSpeed * delta;
            // The gap shrinks by a fraction each frame and so would never close exactly; once it
            // is under 0.1 the value snaps to the target and the block stops running.
            if (Math.abs(currentBossHp - displayedBossHp) < 0.1F) {
                displayedBossHp = currentBossHp;
            }
        }

        // Warunek dla paska HP bossa
        if (activeRaidId != null && maxBossHp > 0) {
            int screenWidth = context.method_51421();

            // Centres the 182-pixel bar, e.g. a screen width of 480 gives x = (480 - 182) / 2 =
            // 149.
            int x = (screenWidth - BAR_WIDTH) / 2;
            int y = 10;

            // The enclosing check on maxBossHp > 0 keeps this division from dividing by zero.
            float hpPercentage = displayedBossHp / maxBossHp;

            // For example, 50 shown of 200 max gives 0.25, and (int)(182 * 0.25) = 45 pixels of
            // green.
            int filledWidth = (int) (BAR_WIDTH * hpPercentage);
            context.method_25294(x, y, x + filledWidth, y + BAR_HEIGHT, 0xFF00FF00);
            // The white call gets a box one pixel larger on every side than the full bar, so it
            // frames the whole bar even when the green part is short.
            context.method_49601(x - 1, y - 1, BAR_WIDTH + 2, BAR_HEIGHT + 2, 0xFFFFFFFF);

            // The text uses currentBossHp rather than the animated value, so the number changes at
            // once while the bar is still sliding.
            String hpText = String.format("Boss HP: %d/%d", currentBossHp, maxBossHp);
            int textWidth = client.field_1772.method_1727(hpText);
            context.method_27535(client.field_1772, class_2561.method_43470(hpText),
                    x + (BAR_WIDTH - textWidth) / 2,
                    y + BAR_HEIGHT + 2,
                    0xFFFFFF
            );

        } else {
            FabricMod.LOGGER.debug("[CLIENT/HUD] Warunek paska HP bossa nie spełniony. activeRaidId={}, maxBossHp={}", activeRaidId, maxBossHp);
        }

        // Warunek dla timera tury
        if (activeRaidId != null && remainingTurnTimeMs >= 0) {
            int screenWidth = context.method_51421();

            int timerX = (screenWidth - BAR_WIDTH) / 2;
            // Pod tekstem HP bossa
            int timerY = 10 + BAR_HEIGHT + 2 + client.field_1772.field_2000 + 5;

            long seconds = remainingTurnTimeMs / 1000;

            float lastFrameDuration = tickCounter.method_60637(false);
            float MS_PER_TICK = 50.0F;

            // Subtracts the tickCounter value times 50 ms from the last received time, e.g. 7350
            // with a value of 0.5 gives 7350 - 25 = 7325.
            long interpolatedRemainingTimeMs = remainingTurnTimeMs - (long)(lastFrameDuration * MS_PER_TICK);

            long displaySeconds = interpolatedRemainingTimeMs / 1000;
            // Keeps only the tenths digit: 7325 % 1000 = 325, and 325 / 100 = 3, so the text reads
            // "Time: 7.3".
            long displayMilliseconds = (interpolatedRemainingTimeMs % 1000) / 100;

            String timerText = String.format("Time: %d.%01d", displaySeconds, displayMilliseconds);
            int textWidth = client.field_1772.method_1727(timerText);

            int textColor = 0xFFFFFFFF;
            // Red below five seconds, yellow from five to under ten, white otherwise; 7.3 seconds
            // is drawn yellow.
            if (displaySeconds < 5) {
                textColor = 0xFFFF0000;
            } else if (displaySeconds < 10) {
                textColor = 0xFFFFFF00;
            }

            context.method_27535(client.field_1772, class_2561.method_43470(timerText),
                    timerX + (BAR_WIDTH - textWidth) / 2,
                    timerY,
                    textColor
            );
        } else {
            FabricMod.LOGGER.debug("[CLIENT/HUD] Warunek timera tury nie spełniony. activeRaidId={}, remainingTurnTimeMs={}", activeRaidId, remainingTurnTimeMs);
        }
    }
}
