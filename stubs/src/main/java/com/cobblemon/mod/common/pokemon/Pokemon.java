// Stand-in for Cobblemon 1.6's Pokemon, written for this project: one Pokémon's species, level,
// shininess, health and custom properties, its NBT and network forms, and sending it out.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.class_2487;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4844;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class Pokemon {
    public static final int MAX_LEVEL = 100;
    public static final Companion Companion = new Companion();

    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int level;
    private boolean shiny;
    private int currentHealth;
    private final List<CustomPokemonProperty> customProperties = new ArrayList<>();
    private PokemonEntity entity;

    /** A Pokémon at full health; the level is kept within 1..100. */
    public Pokemon(Species species, int level) {
        if (species == null) throw new IllegalArgumentException("species is null");
        this.species = species;
        this.level = Math.max(1, Math.min(MAX_LEVEL, level));
        this.currentHealth = getMaxHealth();
    }

    public UUID getUuid() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public Species getSpecies() { return species; }
    public int getLevel() { return level; }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }

    /** The aspects that pick the model variant; "shiny" when shiny. A fresh set each call. */
    public Set<String> getAspects() {
        Set<String> aspects = new HashSet<>();
        if (shiny) aspects.add("shiny");
        return aspects;
    }

    /** The custom properties attached to this Pokémon (a mutable list). */
    public List<CustomPokemonProperty> getCustomProperties() { return customProperties; }

    public int getCurrentHealth() { return currentHealth; }

    /** Sets the current health, kept within 0..max. */
    public void setCurrentHealth(int health) { this.currentHealth = Math.max(0, Math.min(health, getMaxHealth())); }

    /** HP stat: floor((2 * base + 31) * level / 100) + level + 10 (31 IVs, no EVs, neutral nature). */
    public int getMaxHealth() { return (2 * species.getBaseHp() + 31) * level / 100 + level + 10; }

    /** Restores full health. */
    public void heal() { this.currentHealth = getMaxHealth(); }

    public boolean isFainted() { return currentHealth <= 0; }

    /** The entity this Pokémon was last sent out as, while it is still in its world; else null. */
    public PokemonEntity getEntity() { return entity != null && !entity.method_31481() ? entity : null; }

    /**
     * Sends the Pokémon out: spawns a PokemonEntity for it into the world at pos, then runs the
     * callback with it. Returns the entity, or null when the world refused it. Illusions do not
     * exist in the stand-in, so the third argument must be null.
     */
    public PokemonEntity sendOut(class_3218 world, class_243 pos, Object illusion, Function1<PokemonEntity, Unit> callback) {
        if (illusion != null) throw new IllegalArgumentException("Illusions are not part of the Cobblemon stand-in");
        PokemonEntity sent = new PokemonEntity(world, this, CobblemonEntities.POKEMON);
        sent.method_23327(pos.field_1352, pos.field_1351, pos.field_1350);
        if (!world.method_8649(sent)) return null;
        this.entity = sent;
        if (callback != null) callback.invoke(sent);
        return sent;
    }

    /** Writes uuid, species id, level, shininess and health into nbt and returns it. */
    public class_2487 saveToNBT(class_7225.class_7874 registries, class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.getResourceIdentifier().toString());
        nbt.method_10569("Level", level);
        nbt.method_10556("Shiny", shiny);
        nbt.method_10569("Health", currentHealth);
        return nbt;
    }

    private static Species speciesOf(String id) {
        Species species = PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654(id));
        if (species == null) throw new IllegalArgumentException("Unknown species: " + id);
        return species;
    }

    private static Pokemon restore(UUID uuid, String speciesId, int level, boolean shiny, int health) {
        Pokemon pokemon = new Pokemon(speciesOf(speciesId), level);
        pokemon.uuid = uuid;
        pokemon.shiny = shiny;
        pokemon.setCurrentHealth(health);
        return pokemon;
    }

    @Override public String toString() {
        return species.getName() + " lv" + level + (shiny ? " shiny" : "") + " " + currentHealth + "/" + getMaxHealth() + " " + uuid;
    }

    public static final class Companion {
        private static final class_9139<class_9129, Pokemon> S2C_CODEC = new class_9139<>() {
            @Override public Pokemon decode(class_9129 buf) {
                UUID uuid = class_4844.field_48453.decode(buf);
                String speciesId = class_9135.field_48554.decode(buf);
                int level = class_9135.field_48550.decode(buf);
                boolean shiny = class_9135.field_48547.decode(buf);
                int health = class_9135.field_48550.decode(buf);
                return restore(uuid, speciesId, level, shiny, health);
            }

            @Override public void encode(class_9129 buf, Pokemon pokemon) {
                ByteBuf out = buf;
                class_4844.field_48453.encode(out, pokemon.uuid);
                class_9135.field_48554.encode(out, pokemon.species.getResourceIdentifier().toString());
                class_9135.field_48550.encode(out, pokemon.level);
                class_9135.field_48547.encode(out, pokemon.shiny);
                class_9135.field_48550.encode(out, pokemon.currentHealth);
            }
        };

        private Companion() { }

        /** Reads a Pokémon written by saveToNBT; an unknown species throws IllegalArgumentException. */
        public Pokemon loadFromNBT(class_7225.class_7874 registries, class_2487 nbt) {
            return restore(nbt.method_25926("UUID"), nbt.method_10558("Species"), nbt.method_10550("Level"),
                    nbt.method_10577("Shiny"), nbt.method_10550("Health"));
        }

        /** The codec that sends a Pokémon (uuid, species id, level, shininess, health) to clients. */
        public class_9139<class_9129, Pokemon> getS2C_CODEC() { return S2C_CODEC; }
    }
}
