/*
 * Builds level-100, non-shiny, healed Cobblemon Pokemon from a randomly picked species, drawn
 * either from every loaded species or from a fixed list of identifiers. Both generators read the
 * species registry in PokemonSpecies.INSTANCE and accept only species whose getImplemented() is
 * true. Each picks one with the shared static Random, then passes its name, level and shiny flag
 * through PokemonProperties.create before healing the result. The random generator samples by
 * retrying up to 100 draws, while the legendary generator filters the whole registry first, so any
 * implemented listed species is found. Both return null when no usable species turns up.
 */
package com.cobblemon.raidden.fabric.util;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.raidden.fabric.FabricMod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import net.minecraft.class_2960;

/**
 * Holds only static helpers; the Random and the identifier list are shared by every caller.
 */
public class PokemonGeneratorUtil {

    /**
     * One unseeded generator is reused by both methods, so picks differ between runs and cannot be
     * reproduced from a seed.
     */
    private static final Random RANDOM = new Random();

    // Lista ID Pokemonów legendarnych, mitycznych i Ultra Beasts
    private static final List<class_2960> LEGENDARY_POKEMON_IDS = Arrays.asList(
            // Generacja 1
            class_2960.method_60655("cobblemon", "articuno"),
            class_2960.method_60655("cobblemon", "zapdos"),
            class_2960.method_60655("cobblemon", "moltres"),
            class_2960.method_60655("cobblemon", "mewtwo"),

            // Generacja 2
            class_2960.method_60655("cobblemon", "raikou"),
            class_2960.method_60655("cobblemon", "entei"),
            class_2960.method_60655("cobblemon", "suicune"),
            class_2960.method_60655("cobblemon", "lugia"),
            class_2960.method_60655("cobblemon", "hooh"),

            // Generacja 3
            class_2960.method_60655("cobblemon", "regirock"),
            class_2960.method_60655("cobblemon", "regice"),
            class_2960.method_60655("cobblemon", "registeel"),
            class_2960.method_60655("cobblemon", "latias"),
            class_2960.method_60655("cobblemon", "latios"),
            class_2960.method_60655("cobblemon", "kyogre"),
            class_2960.method_60655("cobblemon", "groudon"),
            class_2960.method_60655("cobblemon", "rayquaza"),

            // Generacja 4
            class_2960.method_60655("cobblemon", "uxie"),
            class_2960.method_60655("cobblemon", "mesprit"),
            class_2960.method_60655("cobblemon", "azelf"),
            class_2960.method_60655("cobblemon", "dialga"),
            class_2960.method_60655("cobblemon", "palkia"),
            class_2960.method_60655("cobblemon", "heatran"),
            class_2960.method_60655("cobblemon", "regigigas"),
            class_2960.method_60655("cobblemon", "giratina"),
            class_2960.method_60655("cobblemon", "cresselia"),

            // Generacja 5
            class_2960.method_60655("cobblemon", "cobalion"),
            class_2960.method_60655("cobblemon", "terrakion"),
            class_2960.method_60655("cobblemon", "virizion"),
            class_2960.method_60655("cobblemon", "tornadus"),
            class_2960.method_60655("cobblemon", "thundurus"),
            class_2960.method_60655("cobblemon", "reshiram"),
            class_2960.method_60655("cobblemon", "zekrom"),
            class_2960.method_60655("cobblemon", "landorus"),
            class_2960.method_60655("cobblemon", "kyurem"),

            // Generacja 6
            class_2960.method_60655("cobblemon", "xerneas"),
            class_2960.method_60655("cobblemon", "yveltal"),
            class_2960.method_60655("cobblemon", "zygarde"),

            // Generacja 7
            class_2960.method_60655("cobblemon", "tapukoko"),
            class_2960.method_60655("cobblemon", "tapulele"),
            class_2960.method_60655("cobblemon", "tapubulu"),
            class_2960.method_60655("cobblemon", "tapufini"),
            class_2960.method_60655("cobblemon", "solgaleo"),
            class_2960.method_60655("cobblemon", "lunala"),
            class_2960.method_60655("cobblemon", "necrozma"),
            class_2960.method_60655("cobblemon", "typenull"),
            class_2960.method_60655("cobblemon", "silvally"),

            // Generacja 8
            class_2960.method_60655("cobblemon", "zacian"),
            class_2960.method_60655("cobblemon", "zamazenta"),
            class_2960.method_60655("cobblemon", "eternatus"),
            class_2960.method_60655("cobblemon", "calyrex"),

            // Generacja 9
            class_2960.method_60655("cobblemon", "koraidon"),
            class_2960.method_60655("cobblemon", "miraidon"),
            class_2960.method_60655("cobblemon", "chiyu"),
            class_2960.method_60655("cobblemon", "tinglu"),
            class_2960.method_60655("cobblemon", "chienpao"),
            class_2960.method_60655("cobblemon", "wochien"),

            // Pozostałe Legendarne i Mityczne
            class_2960.method_60655("cobblemon", "mew"),
            class_2960.method_60655("cobblemon", "celebi"),
            class_2960.method_60655("cobblemon", "jirachi"),
            class_2960.method_60655("cobblemon", "deoxys"),
            class_2960.method_60655("cobblemon", "phione"),
            class_2960.method_60655("cobblemon", "manaphy"),
            class_2960.method_60655("cobblemon", "darkrai"),
            class_2960.method_60655("cobblemon", "shaymin"),
            class_2960.method_60655("cobblemon", "arceus"),
            class_2960.method_60655("cobblemon", "victini"),
            class_2960.method_60655("cobblemon", "keldeo"),
            class_2960.method_60655("cobblemon", "meloetta"),
            class_2960.method_60655("cobblemon", "genesect"),
            class_2960.method_60655("cobblemon", "diancie"),
            class_2960.method_60655("cobblemon", "hoopa"),
            class_2960.method_60655("cobblemon", "volcanion"),
            class_2960.method_60655("cobblemon", "magearna"),
            class_2960.method_60655("cobblemon", "marshadow"),
            class_2960.method_60655("cobblemon", "zeraora"),
            class_2960.method_60655("cobblemon", "meltan"),
            class_2960.method_60655("cobblemon", "melmetal"),
            class_2960.method_60655("cobblemon", "zarude"),
            class_2960.method_60655("cobblemon", "pecharunt"),

            // Ultra Beasts (UBs)
            class_2960.method_60655("cobblemon", "nihilego"),
            class_2960.method_60655("cobblemon", "buzzwole"),
            class_2960.method_60655("cobblemon", "pheromosa"),
            class_2960.method_60655("cobblemon", "xurkitree"),
            class_2960.method_60655("cobblemon", "celesteela"),
            class_2960.method_60655("cobblemon", "kartana"),
            class_2960.method_60655("cobblemon", "guzzlord"),
            class_2960.method_60655("cobblemon", "poipole"),
            class_2960.method_60655("cobblemon", "naganadel"),
            class_2960.method_60655("cobblemon", "blacephalon"),
            class_2960.method_60655("cobblemon", "stakataka")
    );

    /**
     * Generuje losowy Pokemon (typu Species) z pełnego zakresu gatunków Cobblemona,
     * upewniając się, że wybrany gatunek ma zaimplementowany model i grafikę.
     * Pokemon ma poziom 100, nie jest shiny i jest w pełni uzdrowiony.
     *
     * @return Obiekt Pokemon lub null, jeśli żadnego zainstalowanego/zaimplementowanego gatunku nie znaleziono.
     */
    public static Pokemon generateRandomPokemon() {
        // Copies the registry's species into a list so a random index can address them by
        // position.
        List<Species> allSpecies = new ArrayList<>(PokemonSpecies.INSTANCE.getSpecies());

        // Without this guard, nextInt(0) below would throw IllegalArgumentException.
        if (allSpecies.isEmpty()) {
            FabricMod.LOGGER.error("PokemonGeneratorUtil: No Pokemon species found! Ensure Cobblemon is loaded and data is available.");
            return null;
        }

        // Each attempt draws independently with replacement, so the same unimplemented species can
        // come up again; if only 1 species in 1000 is implemented, the chance of missing it in 100
        // draws is (999/1000)^100, about 0.905.
        Species randomSpecies = null;
        boolean foundImplemented = false;
        int maxAttempts = 100;

        // The loop stops as soon as foundImplemented turns true, so randomSpecies then holds that
        // implemented species; otherwise it ends holding the last unimplemented draw.
        for (int attempts = 0; attempts < maxAttempts && !foundImplemented; attempts++) {
            randomSpecies = allSpecies.get(RANDOM.nextInt(allSpecies.size()));
            if (randomSpecies.getImplemented()) {
                foundImplemented = true;
            }
        }

        // Failing all 100 draws returns null even when implemented species exist, because the list
        // is never scanned in full.
        if (!foundImplemented) {
            FabricMod.LOGGER.warn("PokemonGeneratorUtil: No Pokemon species with an implemented model found after 100 attempts. Returning null.");
            return null;
        }

        // Only the species name is carried into the properties, not the Species object itself.
        PokemonProperties props = new PokemonProperties();
        props.setSpecies(randomSpecies.getName());
        final int level = 100;
        props.setLevel(level);

        final boolean isShiny = false;
        props.setShiny(isShiny);

        Pokemon createdPokemon = props.create(null);

        if (createdPokemon != null) {
            // heal() runs only on a created instance, and the log below then reports current
            // health against maximum health.
            createdPokemon.heal();
        }
        // The log reads the species name, level, shiny flag and both health values from the
        // created instance rather than from the properties.
        FabricMod.LOGGER.info("PokemonGeneratorUtil: Generated {} (Level: {}, Shiny: {}). Actual HP: {}/{}.",
                createdPokemon.getSpecies().getTranslatedName().getString(),
                createdPokemon.getLevel(),
                createdPokemon.getShiny(),
                createdPokemon.getCurrentHealth(),
                createdPokemon.getMaxHealth());

        return createdPokemon;
    }

    /**
     * Generuje losowy Pokemon ze specjalnej kategorii (Legendary, Mityczne, Ultra Beast),
     * używając zdefiniowanej listy ID specyficznych stworów.
     * Upewnia się, że wygenerowany Pokemon ma poziom 100, nie jest shiny
     * i jest w pełni uzdrowiony.
     *
     * @return Obiekt Pokemon z losowego, zdefiniowanego gatunku Legendary/Mityczne/UB lub null, jeśli żadnego nie znaleziono.
     */
    public static Pokemon generateLegendaryRaidPokemon() {

        // Keeps a species only if its resource identifier equals one of the 91 entries in
        // LEGENDARY_POKEMON_IDS and it is implemented; listed identifiers with no loaded species
        // are simply absent from the result.
        List<Species> specialSpecies = PokemonSpecies.INSTANCE.getSpecies().stream()
                .filter(species -> LEGENDARY_POKEMON_IDS.contains(species.getResourceIdentifier()))
                .filter(Species::getImplemented)
                .collect(Collectors.toList());

        // An empty result means no listed identifier matched an implemented species in the
        // registry.
        if (specialSpecies.isEmpty()) {
            FabricMod.LOGGER.warn("PokemonGeneratorUtil: No implemented legendary, mythical, or Ultra Beast Pokemon species found from the predefined list! Attempting fallback to Mewtwo.");

            // The fallback looks Mewtwo up by identifier and adds it only if the lookup is
            // non-null, implemented and still present in the list.
            Species fallbackMewtwo = PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60655("cobblemon", "mewtwo"));

            if (fallbackMewtwo != null && fallbackMewtwo.getImplemented() && LEGENDARY_POKEMON_IDS.contains(fallbackMewtwo.getResourceIdentifier())) {
                specialSpecies.add(fallbackMewtwo);
                FabricMod.LOGGER.info("PokemonGeneratorUtil: Added Mewtwo as fallback species from predefined list.");
            } else {
                // This branch means no usable listed species exists, so callers receive null and
                // must handle it.
                FabricMod.LOGGER.error("PokemonGeneratorUtil: Failed to find even fallback special Pokemon (Mewtwo) from predefined list or it's not implemented. Cannot generate a special Pokemon. Returning null.");
                return null;
            }
        }

        // The list is non-empty here, because either the filter matched or the fallback was added;
        // with 10 matches, each species is chosen with probability 1/10.
        Species selectedSpecies = specialSpecies.get(RANDOM.nextInt(specialSpecies.size()));

        // Applies the same fixed settings as generateRandomPokemon, level 100 and not shiny,
        // written here as literals.
        PokemonProperties props = new PokemonProperties();
        props.setSpecies(selectedSpecies.getName());
        props.setLevel(100);
        props.setShiny(false);

        Pokemon createdPokemon = props.create(null);

        // A null result from create is logged and returned as an explicit null, while healing and
        // the success log run only on a real instance.
        if (createdPokemon != null) {
            createdPokemon.heal();
            FabricMod.LOGGER.info("PokemonGeneratorUtil: Generated Special Raid Pokemon: {} (Level: {}, Shiny: {}). Actual HP: {}/{}.",
                    createdPokemon.getSpecies().getTranslatedName().getString(),
                    createdPokemon.getLevel(),
                    createdPokemon.getShiny(),
                    createdPokemon.getCurrentHealth(),
                    createdPokemon.getMaxHealth());
        } else {
            FabricMod.LOGGER.error("PokemonGeneratorUtil: Failed to create Pokemon instance for {} (Level: 100, Shiny: false). Returning null.",
                    selectedSpecies.getTranslatedName().getString());
            return null;
        }

        return createdPokemon;
    }
}
