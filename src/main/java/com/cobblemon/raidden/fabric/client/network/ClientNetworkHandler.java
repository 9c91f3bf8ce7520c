/*
 * Registers one client-side receiver per server-to-client raid packet and routes each payload into
 * the GUI. Den-screen opening and lobby data go to DenScreen; boss HP, turn timer and clear events
 * go to RaidHudOverlay's static HUD state; catch data opens a new RaidCatchScreen. Each receiver
 * hands its work to context.client().execute, so screen changes and HUD state writes happen on the
 * client thread rather than on the thread that received the packet. register() must run before
 * these packets arrive, and it logs each packet ID as its receiver is added.
 */
package com.cobblemon.raidden.fabric.client.network;

import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.client.gui.DenScreen;
import com.cobblemon.raidden.fabric.client.gui.RaidCatchScreen;
import com.cobblemon.raidden.fabric.client.gui.RaidHudOverlay;
import com.cobblemon.raidden.fabric.networking.ModPackets;
import com.cobblemon.raidden.fabric.networking.OpenRaidCatchScreenS2CPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

public class ClientNetworkHandler {

    public static void register() {
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] === Początek rejestracji odbiorników pakietów klienta ===");

        // --- Rejestracja dla OpenRaidDenGUIS2CPayload ---
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.OPEN_RAID_DEN_GUI_S2C_ID, (payload, context) -> {
            // The task uses the payload's position both for the screen and for the log lines.
            context.client().execute(() -> {
                FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Próbuję otworzyć DenScreen dla pozycji {}.", payload.pos().method_23854());
                // Only this handler wraps its work in try/catch: an exception from building
                // DenScreen or from method_1507 is logged with its stack trace instead of escaping
                // the scheduled task.
                try {
                    class_310.method_1551().method_1507(new DenScreen(payload.pos()));

                    FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Otworzyłem DenScreen dla pozycji {}.", payload.pos().method_23854());
                } catch (Exception e) {
                    FabricMod.LOGGER.error("[CLIENT/ClientNetworkHandler] Błąd podczas otwierania DenScreen: {}", e.getMessage(), e);
                }
            });
        });
        // Each registration is followed by a log of the ID's comp_2242 value, so the log shows
        // which receivers were actually added.
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Zarejestrowano globalny odbiornik dla payloadu: {}", ModPackets.OPEN_RAID_DEN_GUI_S2C_ID.comp_2242());

        // --- Rejestracja dla BossHpUpdatePayload ---
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.BOSS_HP_UPDATE_ID, (payload, context) -> {
            // This handler copies the record fields into locals on the receiving thread and
            // captures only those values in the task, while the other handlers read from payload
            // inside their tasks.
            int currentHp = payload.currentBossHp(); // Pobierz wartości z rekordu
            int maxHp = payload.maxBossHp();
            String raidId = payload.raidId();

            context.client().execute(() -> {
                FabricMod.LOGGER.info("[CLIENT/HANDLER] Otrzymałem BossHpUpdatePayload. Aktualne HP: {}, Max HP: {}, ID Rajdu: {}", currentHp, maxHp, raidId);
                // updateBossHp turns HUD drawing on, but the boss bar only appears if raidId is
                // non-null and maxHp is above zero.
                RaidHudOverlay.updateBossHp(currentHp, maxHp, raidId); // Przekaż raidId do RaidHudOverlay
                FabricMod.LOGGER.info("[CLIENT/HANDLER] Zaktualizowano RaidHudOverlay HP Bossa.");
            });
        });
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Zarejestrowano globalny odbiornik dla payloadu: {}", ModPackets.BOSS_HP_UPDATE_ID.comp_2242());

        // --- Rejestracja dla TurnTimerUpdatePayload ---
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.TURN_TIMER_UPDATE_ID, (payload, context) -> {
            long remainingTimeMs = payload.remainingTimeMs();

            context.client().execute(() -> {
                FabricMod.LOGGER.info("[CLIENT/HANDLER] Otrzymałem TurnTimerUpdatePayload. Pozostało czasu: {}ms.", remainingTimeMs);
                // The value is passed through unchanged, and a negative value keeps the countdown
                // hidden, because render draws it only for zero or more.
                RaidHudOverlay.updateTurnTimer(remainingTimeMs); // Zaktualizuj Timer Tury w RaidHudOverlay
                FabricMod.LOGGER.info("[CLIENT/HANDLER] Zaktualizowano RaidHudOverlay timer tury.");
            });
        });
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Zarejestrowano globalny odbiornik dla payloadu: {}", ModPackets.TURN_TIMER_UPDATE_ID.comp_2242());

        // --- Rejestracja dla ClearRaidHudS2CPayload ---
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.CLEAR_RAID_HUD_S2C_ID, (payload, context) -> {
            context.client().execute(() -> {
                FabricMod.LOGGER.info("[CLIENT/HANDLER] Otrzymałem ClearRaidHudS2CPayload. Czyszczę HUD raidu.");
                // This turns all raid HUD drawing off and resets its values, so a later HP update
                // starts the bar fresh rather than animating from the old raid's HP.
                RaidHudOverlay.clearHud();
            });
        });
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Zarejestrowano globalny odbiornik dla payloadu: {}", ModPackets.CLEAR_RAID_HUD_S2C_ID.comp_2242());

        // --- Rejestracja dla LobbyUpdateS2CPacket ---
        ClientPlayNetworking.registerGlobalReceiver(ModPackets.LOBBY_UPDATE_S2C_ID, (payload, context) -> {
            context.client().execute(() -> {
                // Przekazanie odebranych danych do DenScreen
                DenScreen.handleLobbyUpdate(
                        payload.denPos(),
                        payload.playerUuids(),
                        payload.speciesId(),
                        payload.pokemonLevel(),
                        payload.isPokemonShiny(),
                        payload.raidReadyTimestamp()
                );
            });
        });
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Zarejestrowano globalny odbiornik dla payloadu: {}", ModPackets.LOBBY_UPDATE_S2C_ID.comp_2242());

        // --- Rejestracja dla OpenRaidCatchScreenS2CPayload ---
        // Otwiera ekran łapania podczas rajdu
        ClientPlayNetworking.registerGlobalReceiver(OpenRaidCatchScreenS2CPayload.ID, (payload, context) -> {
            context.client().execute(() -> {
                // The new RaidCatchScreen replaces whatever screen is current, and the six payload
                // values go to its constructor in the order shown.
                class_310.method_1551().method_1507(new RaidCatchScreen(
                        payload.pokemon(),
                        payload.ballCount(),
                        payload.bossEntityUuid(),
                        payload.wasShinyForCatchAttempt(),
                        payload.catchChanceBonus(),
                        payload.catchSeed()));
                // The log runs only after the screen has been set, so it appears only if building
                // RaidCatchScreen did not throw.
                FabricMod.LOGGER.info("[CLIENT/HANDLER] Otworzyłem RaidCatchScreen dla Pokemona: {}, z {} ballami. Boss Entity UUID: {}. Shiny do łapania: {}.",
                        payload.pokemon().getSpecies().getTranslatedName(), payload.ballCount(), payload.bossEntityUuid(), payload.wasShinyForCatchAttempt());
            });
        });
        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] Zarejestrowano globalny odbiornik dla payloadu: {}", OpenRaidCatchScreenS2CPayload.ID.comp_2242());

        FabricMod.LOGGER.info("[CLIENT/ClientNetworkHandler] === Koniec rejestracji odbiorników pakietów klienta ===");
    }
}
