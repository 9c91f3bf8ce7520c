package com.cobblemon.raidden.fabric.util;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import java.util.UUID;

/**
 * Reprezentuje kontekst obrażeń.
 * Zawiera informacje o graczu i/lub bitwie.
 *
 * @param playerId UUID gracza, który zadał/otrzymał obrażenia.
 * @param battle Instancja bitwy, w której obrażenia zostały zadane/otrzymane.
 */
public record DamageContext(UUID playerId, PokemonBattle battle) {
    // Rekord automatycznie generuje konstruktor, gettery, equals(), hashCode() i toString().
}
