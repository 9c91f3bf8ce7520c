/*
 * Client-to-server report of a caught Pokemon, the boss entity's UUID and whether the catch
 * attempt was shiny. Unlike the field-pair codecs elsewhere, this codec is written by hand with
 * method_56438, because the Pokemon part goes through Cobblemon's own codec, whose generic type
 * has to be cast.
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

public record CatchSuccessfulC2SPayload(Pokemon caughtPokemon, UUID bossEntityUuid, boolean wasShinyForCatchAttempt) implements class_8710 {

    public static final class_8710.class_9154<CatchSuccessfulC2SPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "catch_successful_c2s"));

    /**
     * The double cast through class_9139<?, ?> lets the Pokemon codec be used with class_9129 and
     * an Object or Pokemon value. The write order here (Pokemon, boss UUID, shiny flag) must match
     * the decoder below.
     */
    @SuppressWarnings("unchecked")
    public static final class_9139<class_9129, CatchSuccessfulC2SPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                ((class_9139<class_9129, Object>) (class_9139<?, ?>) Pokemon.Companion.getS2C_CODEC()).encode(buf, payload.caughtPokemon());
                class_4844.field_48453.encode(buf, payload.bossEntityUuid());
                class_9135.field_48547.encode(buf, payload.wasShinyForCatchAttempt());
            },
            buf -> {
                Pokemon p = ((class_9139<class_9129, Pokemon>) (class_9139<?, ?>) Pokemon.Companion.getS2C_CODEC()).decode(buf);
                UUID bossId = class_4844.field_48453.decode(buf);
                boolean wasShiny = class_9135.field_48547.decode(buf);
                return new CatchSuccessfulC2SPayload(p, bossId, wasShiny);
            }
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
