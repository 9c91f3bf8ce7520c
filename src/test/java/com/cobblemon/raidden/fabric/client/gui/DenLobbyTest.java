/*
 * Tests the lobby screen that opens when a den is used: what it shows after its intro, the viewer
 * list and the start button's countdown. openLobby uses the den and waits until the server's lobby
 * update has filled the screen. setStatus hands the server a viewing packet as if a player sent
 * it. Each test ends by closing the screen and ticking, so the local player is no longer listed as
 * a viewer when the next test starts.
 */
package com.cobblemon.raidden.fabric.client.gui;

import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.raidden.fabric.RaidTestSupport;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.network.packets.UpdateLobbyStatusC2SPacket;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_4185;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Job 3: the den lobby screen, and the countdown on its button. */
class DenLobbyTest {
    /**
     * The client of the game every test shares.
     */
    private final class_310 client = game().client();

    @AfterEach
    void closeScreen() {
        client.closeScreen();
        game().tick();
    }

    /** The player uses the den; the screen opens and fills with the server's lobby update. */
    private DenScreen openLobby(RaidDenBlockEntity den) {
        // Waits up to 3 s for a text that starts with the boss name in upper case followed by a
        // space, which appears only after the server's update arrives.
        client.useBlock(den.method_11016());
        assertTrue(RaidTestSupport.tickUntil(() -> texts().stream().anyMatch(t -> t.startsWith(bossName(den).toUpperCase() + " ")), 3000),
                "lobby never showed the boss: " + texts());
        // Fails unless the open screen is a DenScreen, and returns it cast.
        return assertInstanceOf(DenScreen.class, client.field_1755);
    }

    private static String bossName(RaidDenBlockEntity den) {
        return den.getPokemon().getSpecies().getTranslatedName().getString();
    }

    private List<String> texts() {
        return client.renderFrame().getTexts();
    }

    private static void setStatus(class_3222 player, class_2338 pos, boolean viewing) {
        // The server handles the packet as if the player had sent it; the two ticks let the
        // resulting update reach the client's frame.
        ServerPlayNetworking.receiveFromClient(player, new UpdateLobbyStatusC2SPacket(pos, viewing));
        game().tick();
        game().tick();
    }

    @Test
    void usingTheDenOpensItsLobbyWithBossViewersAndCountdown() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        class_2338 pos = den.method_11016();
        DenScreen screen = openLobby(den);
        // The static currentOpenScreen refers to the screen that just opened.
        assertEquals(screen, DenScreen.currentOpenScreen);

        class_156.advanceClock(4100); // past the intro: VS row, heads and names, the boss model
        class_332 frame = client.renderFrame();
        assertTrue(frame.getTexts().containsAll(List.of("VS", "Player")), frame.getTexts().toString());
        // A model draw's detail begins with the species resource id followed by a space.
        String species = den.getPokemon().getSpecies().getResourceIdentifier().toString();
        assertTrue(frame.getDraws().stream().anyMatch(d -> d.kind().equals("model") && d.detail().startsWith(species + " ")),
                frame.getDraws().toString());
        // Before the ready time the button shows the countdown in whole seconds.
        assertTrue(frame.getTexts().stream().anyMatch(t -> t.matches("Raid starts in \\d+s")), frame.getTexts().toString());

        class_3222 alex = game().joinPlayer("Alex");
        setStatus(alex, pos, true);
        assertTrue(texts().containsAll(List.of("Player", "Alex")), texts().toString());
        setStatus(alex, pos, false);
        assertFalse(texts().contains("Alex"), texts().toString());

        // Moves the clock to 1 ms past the ready time; for example, with 145 000 ms left it moves
        // by 145 001.
        class_156.advanceClock(den.getRaidReadyTimestamp() - class_156.method_659() + 1);
        assertTrue(texts().contains("Start Raid"), texts().toString());

        // Closing removes the local viewer: a lobby update that Alex causes while the player reopens
        // the den (both handled in one server tick) no longer goes to the player.
        client.closeScreen();
        game().tick();
        // Both the reopen and Alex's status packet are handled on the one tick below.
        client.useBlock(pos);
        ServerPlayNetworking.receiveFromClient(alex, new UpdateLobbyStatusC2SPacket(pos, true));
        game().tick();
        class_156.advanceClock(4100);
        assertInstanceOf(DenScreen.class, client.field_1755);
        // Alex is absent from the reopened screen, so the update Alex caused did not go to the
        // player.
        assertFalse(texts().contains("Alex"), "update reached a closed lobby: " + texts());
        game().tick(); // the reopened screen's own status: now both are listed
        assertTrue(texts().containsAll(List.of("Player", "Alex")), texts().toString());
        // Alex's viewing status is cleared so it does not carry into another test.
        setStatus(alex, pos, false);
    }

    @Test
    void buttonCountsWholeSecondsRoundedUpThenStartsTheRaid() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        DenScreen screen = openLobby(den);
        // The first button on the lobby screen.
        class_4185 button = screen.getButtons().get(0);

        // Leaves 1500 ms to the ready time, which shows as 2 s because seconds are rounded up.
        class_156.advanceClock(den.getRaidReadyTimestamp() - class_156.method_659() - 1500);
        assertTrue(texts().contains("Raid starts in 2s"), texts().toString());
        // field_22763 false means the button is inactive, and a click at 240, 250 is not taken.
        assertFalse(button.field_22763);
        assertFalse(client.clickScreen(240, 250), "a locked button took the click");

        // With 500 ms left, the label rounds up to 1 s.
        class_156.advanceClock(1000);
        assertTrue(texts().contains("Raid starts in 1s"), texts().toString());
        assertFalse(button.field_22763);

        // Another 600 ms puts the clock 100 ms past the ready time, so the label changes and the
        // button becomes active.
        class_156.advanceClock(600);
        assertTrue(texts().contains("Start Raid"), texts().toString());
        assertTrue(button.field_22763);
    }
}
