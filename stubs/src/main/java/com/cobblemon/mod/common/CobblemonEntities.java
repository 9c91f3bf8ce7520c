// Stand-in for Cobblemon 1.6's CobblemonEntities, written for this project: registers the
// cobblemon:pokemon entity type once, when this class is initialised.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import net.minecraft.class_1299;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CobblemonEntities {
    public static final class_1299<PokemonEntity> POKEMON = class_2378.method_10230(class_7923.field_41177,
            class_2960.method_60655("cobblemon", "pokemon"), new class_1299<PokemonEntity>("cobblemon:pokemon"));

    private CobblemonEntities() { }
}
