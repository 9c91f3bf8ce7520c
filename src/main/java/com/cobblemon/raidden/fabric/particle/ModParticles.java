/*
 * Registers two particle types under the "raidden" namespace as static field initializers, so
 * registration happens when the class is initialized. Calling registerParticles is a static call,
 * which triggers that initialization before its body runs. registerParticle logs each id and then
 * hands the name and type to the registry call.
 */
package com.cobblemon.raidden.fabric.particle;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModParticles {

    // Logger
    public static final Logger LOGGER = LoggerFactory.getLogger("raidden/ModParticles");

    // Definicje cząsteczek
    public static final class_2400 PREMIER1_PARTICLE = registerParticle("premier1_particle", FabricParticleTypes.simple(true));
    public static final class_2400 PREMIER2_PARTICLE = registerParticle("premier2_particle", FabricParticleTypes.simple(true));

    // Rejestruje pojedynczą cząsteczkę w rejestrze cząsteczek Minecrafta.
    public static class_2400 registerParticle(String name, class_2400 particleType) {
        LOGGER.info("Rejestrowanie cząsteczki: {}:{}", "raidden", name);
        // The id joins the fixed namespace to the given name, so "premier1_particle" becomes
        // raidden:premier1_particle, and the call's result is what each static field keeps.
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60655("raidden", name), particleType);
    }

    // Ta metoda musi być wywołana, aby zarejestrować wszystkie cząsteczki.
    public static void registerParticles() {
        LOGGER.info("Rozpoczynanie rejestracji niestandardowych cząsteczek.");

        // Upewnia się, że zdefiniowane cząsteczki zostaną zarejestrowane.
        PREMIER1_PARTICLE.toString();
        PREMIER2_PARTICLE.toString();

        LOGGER.info("Zakończono rejestrację niestandardowych cząsteczek.");
    }
}
