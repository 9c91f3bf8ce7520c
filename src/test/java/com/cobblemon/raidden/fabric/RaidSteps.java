package com.cobblemon.raidden.fabric;

import static com.cobblemon.raidden.fabric.RaidTestSupport.game;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

/** Raid steps shared by the server-side job tests. */
public final class RaidSteps {
    private RaidSteps() {
    }

    public static class_3222 player() {
        return game().player();
    }

    /** A fresh den whose boss has been rolled and whose ready time has passed. */
    public static RaidDenBlockEntity readyDen() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        class_156.advanceClock(151_000);
        game().tick();
        return den;
    }

    /** The local player starts a raid at a ready den, as the StartRaidC2SPacket receiver does; returns its id. */
    public static UUID startRaid(RaidDenBlockEntity den) {
        den.startRaid(player());
        game().tick();
        return den.getCurrentRaidId();
    }

    /** For finally blocks: ends the raid if still on, lets the client catch up, closes its screen. */
    public static void endRaid(UUID raidId) {
        if (raidId != null) {
            RaidBattleManager.endRaid(raidId, RaidBattleManager.RaidEndCause.OTHER);
        }
        game().ticks(2);
        game().client().closeScreen();
    }

    /** The chat lines after the first {@code from}. */
    public static List<String> chatSince(class_1657 player, int from) {
        List<String> chat = player.getChatMessages();
        return chat.subList(Math.min(from, chat.size()), chat.size());
    }

    /** The texts of a newly rendered client frame. */
    public static List<String> frameTexts() {
        return game().client().renderFrame().getTexts();
    }

    public static PartyStore party(class_3222 player) {
        return Cobblemon.INSTANCE.getStorage().getParty(player);
    }

    /** The party's six slots, to put back with {@link #restoreParty}. */
    public static Pokemon[] partySlots(class_3222 player) {
        return party(player).toGappyList().toArray(new Pokemon[0]);
    }

    /** Puts the party's slots back as saved and heals its Pokémon (the party store has no remove). */
    public static void restoreParty(class_3222 player, Pokemon[] slots) {
        setPartySlots(player, slots);
        for (Pokemon p : slots) {
            if (p != null) {
                p.heal();
            }
        }
    }

    /** Replaces the party's six slots. */
    public static void setPartySlots(class_3222 player, Pokemon[] slots) {
        try {
            Field field = PartyStore.class.getDeclaredField("slots");
            field.setAccessible(true);
            Pokemon[] current = (Pokemon[]) field.get(party(player));
            System.arraycopy(slots, 0, current, 0, current.length);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
