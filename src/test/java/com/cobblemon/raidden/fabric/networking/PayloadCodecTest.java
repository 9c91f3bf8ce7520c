/*
 * Checks that network payloads come out unchanged after being encoded and decoded through the
 * codecs registered for their direction. roundTrip looks up the registered type by the payload's
 * own id and writes the payload into a fresh buffer. It then reads the payload back from the same
 * buffer and fails if any bytes are left over. Pokémon are compared field by field because
 * decoding builds a new object.
 */
package com.cobblemon.raidden.fabric.networking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.RaidTestSupport;
import com.cobblemon.raidden.fabric.network.packets.LobbyUpdateS2CPacket;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2338;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

/** The payloads cross the wire through their registered codecs unchanged. */
class PayloadCodecTest {
    /**
     * A server-to-client payload must be passed with playS2C() and a client-to-server one with
     * playC2S(), because the type is looked up only in the registry that is passed in.
     */
    private static <T extends class_8710> T roundTrip(PayloadTypeRegistry<class_9129> direction, T payload) {
        RaidTestSupport.game();
        class_8710.class_9155<class_9129, T> type = direction.get(payload.method_56479().comp_2242());
        class_9129 buf = new class_9129(class_5455.INSTANCE);
        type.comp_2244().encode(buf, payload);
        T decoded = type.comp_2244().decode(buf);
        // Bytes left over mean the encoder writes something the decoder never reads, and the
        // equality checks alone could miss that.
        assertFalse(buf.isReadable(), "bytes left unread");
        return decoded;
    }

    /**
     * Only uuid, species, level and shininess are compared, so a codec that drops any other
     * property of the Pokémon still passes.
     */
    private static void assertSamePokemon(Pokemon expected, Pokemon actual) {
        assertEquals(expected.getUuid(), actual.getUuid());
        assertEquals(expected.getSpecies(), actual.getSpecies());
        assertEquals(expected.getLevel(), actual.getLevel());
        assertEquals(expected.getShiny(), actual.getShiny());
    }

    @Test
    void lobbyUpdateKeepsViewersAndNoSpecies() {
        // The values are chosen to catch lossy encoding: a negative x, two viewer UUIDs, a null
        // third argument, and a long far above the int range (1 234 567 890 123). The comparison
        // relies on the packet's equals.
        LobbyUpdateS2CPacket sent = new LobbyUpdateS2CPacket(new class_2338(-5, 70, 12),
                List.of(UUID.randomUUID(), UUID.randomUUID()), null, 0, false, 1_234_567_890_123L);
        assertEquals(sent, roundTrip(PayloadTypeRegistry.playS2C(), sent));
    }

    @Test
    void catchPayloadsCarryThePokemon() {
        // A level-100 shiny Pokémon gives a level and shininess that differ from the defaults, so
        // it shows whether both survive decoding.
        Pokemon boss = PokemonSpecies.INSTANCE.getByName("mewtwo").create(100);
        boss.setShiny(true);
        UUID bossEntity = UUID.randomUUID();

        OpenRaidCatchScreenS2CPayload open = roundTrip(PayloadTypeRegistry.playS2C(),
                new OpenRaidCatchScreenS2CPayload(boss, 7, bossEntity, true, 0.1F, -42L));
        assertSamePokemon(boss, open.pokemon());
        // The five remaining fields are boxed into one list so that a single assertion compares
        // them all. The values 0.1F and -42L check that floats and negative longs come back exact.
        assertEquals(List.of(7, bossEntity, true, 0.1F, -42L),
                List.of(open.ballCount(), open.bossEntityUuid(), open.wasShinyForCatchAttempt(), open.catchChanceBonus(), open.catchSeed()));

        // The same Pokémon and boss entity UUID must also pass through the client-to-server codec
        // unchanged.
        CatchSuccessfulC2SPayload caught = roundTrip(PayloadTypeRegistry.playC2S(), new CatchSuccessfulC2SPayload(boss, bossEntity, true));
        assertSamePokemon(boss, caught.caughtPokemon());
        assertEquals(bossEntity, caught.bossEntityUuid());
        assertEquals(true, caught.wasShinyForCatchAttempt());
    }
}
