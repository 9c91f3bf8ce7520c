/*
 * Server-to-client lobby snapshot for a den: its position, the UUIDs of players in the lobby, an
 * optional species id with level and shiny flag, and a ready timestamp. CODEC writes these six
 * fields in declaration order and reads them back the same way. It uses a hand-written codec for
 * each UUID in the list and maps a null species to an empty string on the wire.
 */
package com.cobblemon.raidden.fabric.network.packets;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

public record LobbyUpdateS2CPacket(
        class_2338 denPos,
        List<UUID> playerUuids,
        @Nullable String speciesId,
        int pokemonLevel,
        boolean isPokemonShiny,
        long raidReadyTimestamp
) implements class_8710 {

    public static final class_8710.class_9154<LobbyUpdateS2CPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "lobby_update"));

    // Codec dla listy UUID
    private static final class_9139<class_2540, UUID> UUID_CODEC = new class_9139<class_2540, UUID>() {
        // The list codec calls this once per element, so decode must read exactly what encode
        // writes for each UUID.
        @Override
        public UUID decode(class_2540 buf) {
            // Odczytaj UUID jako dwie długie liczby 64-bitowe
            return buf.method_10790();
        }

        @Override
        public void encode(class_2540 buf, UUID uuid) {
            // Zapisz UUID jako dwie długie liczby 64-bitowe
            buf.method_10797(uuid);
        }
    };

    public static final class_9139<class_2540, LobbyUpdateS2CPacket> CODEC = class_9139.method_58025(
            class_2338.field_48404, LobbyUpdateS2CPacket::denPos,
            class_9135.method_56376(ArrayList::new, UUID_CODEC) // Użycie listy z niestandardowym codeciem
            , LobbyUpdateS2CPacket::playerUuids,
            class_9135.field_48554.method_56432( // Użycie STRING dla speciesId, z mapowaniem pustego ciągu na null
                    value -> value.isEmpty() ? null : value,
                    value -> value == null ? "" : value
            ), LobbyUpdateS2CPacket::speciesId,
            class_9135.field_49675, LobbyUpdateS2CPacket::pokemonLevel,
            class_9135.field_48547, LobbyUpdateS2CPacket::isPokemonShiny,
            class_9135.field_48551, LobbyUpdateS2CPacket::raidReadyTimestamp,
            LobbyUpdateS2CPacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    @Nullable
    public String speciesId() {
        return speciesId;
    }
}
