package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.client.gui.RaidCatchScreen;
import com.cobblemon.raidden.fabric.networking.CatchSuccessfulC2SPayload;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

/** Job 10: catching the defeated boss from the catch screen. The server rolls the throws, so each test runs raids until it sees the outcome it needs. */
class RaidCatchTest {
    private static final int RAIDS = 30;

    @Test
    void throwsCatchBossIntoPartyAsItsOwnPokemon() {
        Pokemon[] slots = RaidSteps.partySlots(player());
        try {
            for (int raid = 0; raid < RAIDS; raid++) {
                UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
                try {
                    Pokemon boss = RaidBattleManager.getRaidState(raidId).getOriginalBossPokemonTemplate();
                    defeatWithPendingCatch(raidId);
                    int mark = player().getChatMessages().size();
                    int caughtFrames = throwAllBalls();
                    if (caughtFrames == 0) {
                        continue;
                    }
                    game().tick();

                    // The result stays on screen after the catch.
                    assertTrue(caughtFrames > 1, "Caught! frames: " + caughtFrames);
                    assertEquals(List.of("§aYou've caught " + boss.getSpecies().getTranslatedName().getString() + "! Has been added to your party."),
                            chatSince(player(), mark));
                    Pokemon caught = RaidSteps.party(player()).toGappyList().stream()
                            .filter(p -> p != null && !Arrays.asList(slots).contains(p)).findFirst().orElseThrow();
                    assertEquals(boss.getSpecies(), caught.getSpecies());
                    // Each catcher gets a Pokémon of their own, not the raid template's identity.
                    assertNotEquals(boss.getUuid(), caught.getUuid());
                    return;
                } finally {
                    RaidSteps.endRaid(raidId);
                }
            }
            throw new AssertionError("no catch in " + RAIDS + " raids");
        } finally {
            RaidSteps.restoreParty(player(), slots);
        }
    }

    @Test
    void serverTakesOnlyTheCatchItsRollsAllowOnceAndFullPartySendsItToPc() {
        Pokemon[] slots = RaidSteps.partySlots(player());
        try {
            while (RaidSteps.party(player()).size() < 6) {
                RaidSteps.party(player()).add(PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654("cobblemon:eevee")).create(5));
            }
            boolean refused = false;
            for (int raid = 0; raid < RAIDS && !refused; raid++) {
                UUID raidId = RaidSteps.startRaid(RaidSteps.readyDen());
                try {
                    Pokemon boss = RaidBattleManager.getRaidState(raidId).getOriginalBossPokemonTemplate();
                    UUID bossEntity = defeatWithPendingCatch(raidId);
                    int mark = player().getChatMessages().size();
                    long pcBefore = pcSize();

                    // A modified client reports catches before throwing any ball.
                    report(boss, UUID.randomUUID());
                    assertEquals(pcBefore, pcSize());
                    report(boss, bossEntity);
                    boolean taken = pcSize() == pcBefore + 1;

                    // The server took it exactly when the player's own throws catch.
                    assertEquals(taken, throwAllBalls() > 0);
                    game().tick();
                    if (taken) {
                        // The catch screen's own report came after: the pending catch is used up.
                        assertEquals(pcBefore + 1, pcSize());
                        assertEquals(List.of("§aYou've caught " + boss.getSpecies().getTranslatedName().getString() + "! Has been added to your PC."),
                                chatSince(player(), mark));
                    } else {
                        assertEquals(List.of(), chatSince(player(), mark));
                        refused = true;
                    }
                } finally {
                    RaidSteps.endRaid(raidId);
                }
            }
        } finally {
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
        assertInstanceOf(RaidCatchScreen.class, game().client().field_1755);
        return bossEntity;
    }

    /** Clicks the catch screen whenever it takes a throw until it closes; returns the frames that showed "Caught!". */
    private static int throwAllBalls() {
        int caughtFrames = 0;
        for (int frame = 0; frame < 2_000 && game().client().field_1755 instanceof RaidCatchScreen; frame++) {
            game().client().clickScreen(100, 100);
            class_156.advanceClock(150);
            if (game().client().renderFrame().getTexts().contains("Caught!")) {
                caughtFrames++;
            }
        }
        assertNull(game().client().field_1755);
        return caughtFrames;
    }

    /** The client reports a catch for the boss entity; the server handles it at its next tick. */
    private static void report(Pokemon boss, UUID bossEntity) {
        ClientPlayNetworking.send(new CatchSuccessfulC2SPayload(boss, bossEntity, false));
        game().tick();
    }

    private static long pcSize() {
        return StreamSupport.stream(Cobblemon.INSTANCE.getStorage().getPC(player()).spliterator(), false).count();
    }
}
