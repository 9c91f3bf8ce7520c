// Stand-in for Cobblemon 1.6's Species, written for this project: one entry of the species data file.
package com.cobblemon.mod.common.pokemon;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    /** The species id, e.g. cobblemon:mewtwo (public as Kotlin's lateinit property is). */
    public final class_2960 resourceIdentifier;
    private final boolean implemented;
    private final int baseHp;

    public Species(String name, class_2960 resourceIdentifier, boolean implemented, int baseHp) {
        this.name = name;
        this.resourceIdentifier = resourceIdentifier;
        this.implemented = implemented;
        this.baseHp = baseHp;
    }

    public String getName() { return name; }

    public class_2960 getResourceIdentifier() { return resourceIdentifier; }

    /** Whether the species has a model (and may be spawned). */
    public boolean getImplemented() { return implemented; }

    /** Base HP stat, the input of the max-health formula. */
    public int getBaseHp() { return baseHp; }

    /** The display name: the name with its first letter capitalised. */
    public class_5250 getTranslatedName() {
        String display = name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return class_2561.method_43470(display);
    }

    /** A new Pokémon of this species at the given level, at full health. */
    public Pokemon create(int level) { return new Pokemon(this, level); }

    @Override public String toString() { return resourceIdentifier.toString(); }
}
