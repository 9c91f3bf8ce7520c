package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.frameTexts;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.client.gui.RaidCatchScreen;
import com.cobblemon.raidden.fabric.networking.OpenRaidCatchScreenS2CPayload;

import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** Job 10: catching the defeated boss from the catch screen. */
class RaidCatchTest {

    @Test
    void shinyAttemptCatchesBossIntoParty() {
        Pokemon[] slots = RaidSteps.partySlots(player());
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            Pokemon boss = RaidBattleManager.getRaidState(raidId).getOriginalBossPokemonTemplate();
            UUID bossEntity = defeatWithPendingCatch(raidId);
            // The server rolls the attempt's shininess; offer the shiny attempt so that it is sure to catch.
            ServerPlayNetworking.send(player(), new OpenRaidCatchScreenS2CPayload(boss, 1, bossEntity, true, 0f));
            game().tick();
            assertInstanceOf(RaidCatchScreen.class, game().client().field_1755);

            assertTrue(game().client().clickScreen(100, 100));
            assertTrue(frameTexts().contains("Balls left: 0"));
            for (int i = 0; i < 60 && game().client().field_1755 != null; i++) {
                class_156.advanceClock(150);
                game().client().renderFrame();
            }
            assertNull(game().client().field_1755);
            int mark = player().getChatMessages().size();
            game().tick();

            assertEquals(List.of("§aYou've caught " + boss.getSpecies().getTranslatedName().getString() + "! Has been added to your party."),
                    chatSince(player(), mark));
            assertTrue(RaidSteps.party(player()).toGappyList().stream().anyMatch(p -> p != null && p.getUuid().equals(boss.getUuid())));
        } finally {
            RaidSteps.endRaid(raidId);
            RaidSteps.restoreParty(player(), slots);
        }
    }

    @Test
    void onlyThePendingCatchCountsAndFullPartySendsItToPc() {
        Pokemon[] slots = RaidSteps.partySlots(player());
        UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
        try {
            Pokemon boss = RaidBattleManager.getRaidState(raidId).getOriginalBossPokemonTemplate();
            UUID bossEntity = defeatWithPendingCatch(raidId);
            game().client().closeScreen();
            while (RaidSteps.party(player()).size() < 6) {
                RaidSteps.party(player()).add(PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654("cobblemon:eevee")).create(5));
            }
            int mark = player().getChatMessages().size();

            RaidBattleManager.onCatchSuccessful(player(), boss, UUID.randomUUID(), false);
            assertEquals(0, pcCount(boss));
            assertEquals(List.of(), chatSince(player(), mark));

            RaidBattleManager.onCatchSuccessful(player(), boss, bossEntity, false);
            assertEquals(1, pcCount(boss));
            assertEquals(List.of("§aYou've caught " + boss.getSpecies().getTranslatedName().getString() + "! Has been added to your PC."),
                    chatSince(player(), mark));

            // The pending catch is used up.
            RaidBattleManager.onCatchSuccessful(player(), boss, bossEntity, false);
            assertEquals(1, pcCount(boss));
        } finally {
            RaidSteps.endRaid(raidId);
            RaidSteps.restoreParty(player(), slots);
        }
    }

    /** Ends the raid DEFEATED with the local player as top damager; returns the boss entity the catch is for. */
    private static UUID defeatWithPendingCatch(UUID raidId) {
        RaidBattleManager.RaidBattleState state = RaidBattleManager.getRaidState(raidId);
        UUID bossEntity = state.getHistoricalBossEntityUuid(player().method_5667());
        state.addPlayerDamage(player().method_5667(), 100);
        RaidBattleManager.endRaid(raidId, RaidBattleManager.RaidEndCause.DEFEATED);
        game().tick();
        return bossEntity;
    }

    private static long pcCount(Pokemon boss) {
        return StreamSupport.stream(Cobblemon.INSTANCE.getStorage().getPC(player()).spliterator(), false)
                .filter(p -> p.getUuid().equals(boss.getUuid())).count();
    }
}
