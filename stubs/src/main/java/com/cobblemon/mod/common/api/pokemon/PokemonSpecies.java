// Stand-in for Cobblemon 1.6's PokemonSpecies, written for this project: the species registry,
// read once from data/cobblemon/species.json on the classpath.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.class_2960;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PokemonSpecies {
    private static final String DATA_FILE = "data/cobblemon/species.json";
    private static final Logger LOGGER = LoggerFactory.getLogger("Cobblemon");
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<class_2960, Species> byIdentifier = new LinkedHashMap<>();
    private final Map<String, Species> byName = new LinkedHashMap<>();

    private PokemonSpecies() { load(); }

    /**
     * Species are read once, when INSTANCE is built, from a single classpath file, unlike
     * Cobblemon, which loads them from data packs on resource reload. If the file is missing, this
     * stub only logs an error and leaves both maps empty.
     */
    private void load() {
        ClassLoader loader = PokemonSpecies.class.getClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(DATA_FILE);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(DATA_FILE);
        }
        if (in == null) {
            LOGGER.error("Species data {} is not on the classpath; no species are loaded.", DATA_FILE);
            return;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement element : root.getAsJsonArray("species")) {
                JsonObject entry = element.getAsJsonObject();
                String name = entry.get("name").getAsString();
                class_2960 id = class_2960.method_60654(entry.get("identifier").getAsString());
                boolean implemented = entry.get("implemented").getAsBoolean();
                int baseHp = entry.get("baseHp").getAsInt();
                Species species = new Species(name, id, implemented, baseHp);
                byIdentifier.put(id, species);
                byName.put(name.toLowerCase(Locale.ROOT), species);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read species data " + DATA_FILE, e);
        }
        LOGGER.info("Loaded {} species from {}.", byIdentifier.size(), DATA_FILE);
    }

    /** Every loaded species, in file order. */
    public Collection<Species> getSpecies() { return Collections.unmodifiableCollection(byIdentifier.values()); }

    /** The species with this id, or null. */
    public Species getByIdentifier(class_2960 identifier) { return byIdentifier.get(identifier); }

    /** The species with this name (case-insensitive), or null. */
    public Species getByName(String name) { return name == null ? null : byName.get(name.toLowerCase(Locale.ROOT)); }
}
