/*
 * Server-to-client request to open the raid catch screen. It carries the Pokemon to catch, the
 * ball count, the boss entity's UUID, the shiny flag for the attempt, a catch chance bonus and a
 * seed. The hand-written codec writes these six values in that order and the decoder reads them
 * back in the same order, so adding or moving a field means changing both lambdas together.
 */
package com.cobblemon.raidden.fabric.networking;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenRaidCatchScreenS2CPayload(Pokemon pokemon, int ballCount, UUID bossEntityUuid, boolean wasShinyForCatchAttempt, float catchChanceBonus, long catchSeed) implements class_8710 {

    public static final class_8710.class_9154<OpenRaidCatchScreenS2CPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "open_raid_catch_screen_s2c"));

    @SuppressWarnings("unchecked")
    public static final class_9139<class_9129, OpenRaidCatchScreenS2CPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // The Pokemon codec is fetched as Object and cast at each use; that unchecked cast
                // is why the field carries @SuppressWarnings.
                Object codec = Pokemon.Companion.getS2C_CODEC();
                ((class_9139<class_9129, Object>) codec).encode(buf, payload.pokemon());
                class_9135.field_49675.encode(buf, payload.ballCount());
                class_4844.field_48453.encode(buf, payload.bossEntityUuid());
                class_9135.field_48547.encode(buf, payload.wasShinyForCatchAttempt());
                // The bonus uses field_48552 and the seed uses field_48551; a codec mismatch
                // between encoder and decoder here would misread everything after it.
                class_9135.field_48552.encode(buf, payload.catchChanceBonus());
                class_9135.field_48551.encode(buf, payload.catchSeed());
            },
            buf -> {
                Object codec = Pokemon.Companion.getS2C_CODEC();
                Pokemon p = ((class_9139<class_9129, Pokemon>) codec).decode(buf);
                int balls = class_9135.field_49675.decode(buf);
                UUID bossId = class_4844.field_48453.decode(buf);
                boolean wasShiny = class_9135.field_48547.decode(buf);
                float bonus = class_9135.field_48552.decode(buf);
                long seed = class_9135.field_48551.decode(buf);
                return new OpenRaidCatchScreenS2CPayload(p, balls, bossId, wasShiny, bonus, seed);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
