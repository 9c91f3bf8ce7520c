/*
 * Defines a particle with fixed settings and a factory that builds it. The factory keeps the
 * sprite provider given to its constructor and passes it into each new particle, along with the
 * world, position and velocity it receives; the parameters object is never read. A null provider
 * is logged once when the factory is built and again on each create call, which then returns null
 * instead of a particle. The constructor first hands position and speed to super, then sets its
 * own values and applies the sprite provider before fixing the four colour fields at 1.0.
 */
package com.cobblemon.raidden.fabric.client.particle;

import net.minecraft.class_2400;
import net.minecraft.class_3999;
import net.minecraft.class_4002;
import net.minecraft.class_4003;
import net.minecraft.class_638;
import net.minecraft.class_703;
import net.minecraft.class_707;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomParticle extends class_4003 {
    private static final Logger LOGGER = LoggerFactory.getLogger("raidden/CustomParticle");

    // Konstruktor dostosowany dla Factory, które używa SpriteProvider
    public CustomParticle(class_638 clientWorld, double x, double y, double z, class_4002 spriteProvider, double xSpeed, double ySpeed, double zSpeed) {
        // The sprite provider is not passed to super; it is applied further down through
        // method_18142, after the size and lifetime fields are set.
        super(clientWorld, x, y, z, xSpeed, ySpeed, zSpeed);

        // Ustawienia domyślne cząsteczki
        this.field_28786 = 0.1F; // Mnożnik prędkości (spowalnianie ruchu)
        this.field_3847 = 20;       // Czas życia cząsteczki w tickach (20 ticków = 1 sekunda)
        this.field_17867 = 0.5F;        // Rozmiar cząsteczki
        this.field_3844 = 0.0F; // Siła grawitacji (0 = brak)

        // This is the only use of the sprite provider inside the particle; the reference is not
        // stored in a field.
        this.method_18142(spriteProvider);

        // Ustawienie koloru (biały)
        this.field_3861 = 1.0F;
        this.field_3842 = 1.0F;
        this.field_3859 = 1.0F;
        this.field_3841 = 1.0F; // Pełna widoczność

        LOGGER.debug("CustomParticle created at ({}, {}, {}) with velocity ({}, {}, {})", x, y, z, xSpeed, ySpeed, zSpeed);
    }

    @Override
    public class_3999 method_18122() {
        // Every instance returns the same shared constant, whatever its state.
        return class_3999.field_17829;
    }

    // Factory, która tworzy cząsteczki
    public static class Factory implements class_707<class_2400> {
        /**
         * Final and possibly null; rather than the constructor rejecting null, each create call
         * checks it.
         */
        private final class_4002 spriteProvider;
        private static final Logger FACTORY_LOGGER = LoggerFactory.getLogger("raidden/CustomParticleFactory"); // Dodatkowy logger dla factory

        public Factory(class_4002 spriteProvider) {
            this.spriteProvider = spriteProvider;
            if (this.spriteProvider == null) {
                FACTORY_LOGGER.error("CustomParticle.Factory: spriteProvider received as NULL. This factory will not be able to create particles correctly.");
            } else {
                FACTORY_LOGGER.info("CustomParticle.Factory: SpriteProvider successfully received. Ready to create particles.");
            }
        }

        @Override
        @Nullable
        public class_703 method_3090(class_2400 parameters, class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
            if (this.spriteProvider == null) {
                FACTORY_LOGGER.error("createParticle: spriteProvider is NULL. Cannot create particle instance. Returning null.");
                // A null result means no particle is made for this request, which the @Nullable
                // annotation permits.
                return null;
            }
            LOGGER.debug("Creating CustomParticle instance with SpriteProvider at ({}, {}, {})", x, y, z);
            // The constructor takes the sprite provider before the velocities, so the argument
            // order differs from this method's own parameters.
            return new CustomParticle(world, x, y, z, this.spriteProvider, velocityX, velocityY, velocityZ);
        }
    }
}
