/*
 * Tests starting a raid from a den and the refusals of `startRaid`. The first test takes the
 * player's path: use the den, wait for the lobby, move the clock past the ready time, click the
 * button, then check the raid state, the boss entity, the battle, the den state and the HUD. The
 * second calls `startRaid` directly in four situations and reads the newest chat line after each
 * call. Each started raid is ended in a finally block, so a failed assertion does not leave a raid
 * running in the game the other tests use.
 */
package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidSteps.chatSince;
import static com.cobblemon.raidden.fabric.RaidSteps.frameTexts;
import static com.cobblemon.raidden.fabric.RaidSteps.player;
import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.BattleSimulatorStandIn;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity.RaidDenState;
import com.cobblemon.raidden.fabric.client.gui.DenScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** Job 4: starting a raid from the den lobby's "Start Raid" button, and its refusals. */
class StartRaidTest {

    @Test
    void startRaidButtonStartsRaidAndBattle() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        class_2338 pos = den.method_11016();
        Pokemon boss = den.getPokemon();
        // Stays null until a raid id is read, so the finally block's endRaid skips ending a raid
        // that never started and only closes the screen.
        UUID raidId = null;
        try {
            game().client().useBlock(pos);
            // Waits up to 2 s of real time, ticking the game, until using the block has opened a
            // DenScreen on the client.
            assertTrue(RaidTestSupport.tickUntil(() -> game().client().field_1755 instanceof DenScreen, 2_000));
            // Moves the clock 151 s ahead, past the den's ready time; right after placing, the den
            // reports 149 or 150 seconds left.
            class_156.advanceClock(151_000);
            game().tick();

            // The point is 5 px inside a box whose left edge is 75 px left of the screen centre
            // and whose top is 30 px above the bottom; clickScreen returns true only if something
            // took the click.
            assertTrue(game().client().clickScreen(class_310.WIDTH / 2 - 75 + 5, class_310.HEIGHT - 30 + 5));
            assertNull(game().client().field_1755);
            // Two ticks pass before the raid id is read from the server den.
            game().ticks(2);

            raidId = den.getCurrentRaidId();
            assertNotNull(raidId);
            RaidBattleManager.RaidBattleState state = RaidBattleManager.getRaidState(raidId);
            // The raid starts with the boss at full raid HP, 2000 of 2000.
            assertEquals(2000, state.getCurrentBossHp());
            assertEquals(2000, state.getMaxBossHp());
            // The state holds the den's own boss object, not an equal copy, so assertSame is used.
            assertSame(boss, state.getOriginalBossPokemonTemplate());
            PokemonEntity bossEntity = boss.getEntity();
            assertNotNull(bossEntity);
            assertEquals(den.getSpawnedBossEntityUUID(), bossEntity.method_5667());
            // The boss entity stands exactly one block above the den's position.
            assertEquals(pos.method_10264() + 1.0, bossEntity.method_23318());
            PokemonBattle battle = BattleSimulatorStandIn.battleOf(player());
            assertNotNull(battle);
            // The state stores the player's battle under the player's UUID, and it is the same
            // battle the simulator reports.
            assertSame(battle, state.getPlayerBattles().get(player().method_5667()));
            assertSame(boss, BattleSimulatorStandIn.opponentOf(player()).getEffectedPokemon());
            // The den goes to COOLDOWN as soon as the raid starts; the second test relies on this
            // for its "displayed" refusal.
            assertEquals(RaidDenState.COOLDOWN, den.getRaidDenState());

            // The HUD reaches the client later than the server state, so this waits for a frame
            // with a "Time: " text.
            assertTrue(RaidTestSupport.tickUntil(() -> frameTexts().stream().anyMatch(t -> t.startsWith("Time: ")), 2_000));
            List<String> hud = frameTexts();
            assertTrue(hud.contains("Boss HP: 2000/2000"), hud::toString);
            // The pattern accepts 50.0 to 59.9, the turn time left shortly after the start.
            assertTrue(hud.stream().anyMatch(t -> t.matches("Time: 5\\d\\.\\d")), hud::toString);
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }

    @Test
    void startIsRefusedWithItsMessage() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        int mark = player().getChatMessages().size();

        den.startRaid(player());
        // Either count is accepted because the seconds left, read just after placing, can fall on
        // either side of a whole second.
        assertTrue(lastChat(mark).contains("Raid isn't ready yet. Left: 149 seconds.")
                || lastChat(mark).contains("Raid isn't ready yet. Left: 150 seconds."), lastChat(mark));

        class_156.advanceClock(151_000);
        // The party is saved before every member faints; the finally block puts it back and heals
        // it, so later tests get a usable party.
        Pokemon[] slots = RaidSteps.partySlots(player());
        try {
            for (Pokemon p : RaidSteps.party(player())) {
                p.setCurrentHealth(0);
            }
            den.startRaid(player());
            assertTrue(lastChat(mark).contains("Every of your pokemon is fainted!"), lastChat(mark));
            // A refused start leaves the den without a raid id.
            assertNull(den.getCurrentRaidId());
        } finally {
            RaidSteps.restoreParty(player(), slots);
        }

        UUID raidId = null;
        try {
            // Starts the raid and ticks once; the den is now in COOLDOWN.
            raidId = RaidSteps.startRaid(den);
            assertNotNull(raidId);
            den.startRaid(player());
            assertTrue(lastChat(mark).contains("You can only start a raid when a Pokemon is displayed!"), lastChat(mark));

            // Forcing DISPLAYING gets past the state check, so the refusal now comes from the
            // active raid, and the raid id is unchanged.
            den.setRaidDenState(RaidDenState.DISPLAYING);
            den.startRaid(player());
            assertTrue(lastChat(mark).contains("Raid is already active!"), lastChat(mark));
            assertEquals(raidId, den.getCurrentRaidId());
        } finally {
            RaidSteps.endRaid(raidId);
        }
    }

    /**
     * Returns the newest chat line after the mark, or an empty string when there is none, so a
     * missing message fails the contains check.
     */
    private static String lastChat(int mark) {
        List<String> chat = chatSince(player(), mark);
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }
}
