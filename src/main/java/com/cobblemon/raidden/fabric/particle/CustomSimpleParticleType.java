package com.cobblemon.raidden.fabric.particle;

import net.minecraft.class_2396;
import net.minecraft.class_2400;

public class CustomSimpleParticleType extends class_2400 { // Dziedziczymy bezpośrednio z SimpleParticleType
    // Konstruktor klasy
    // Przekazuje `alwaysShow` do konstruktora klasy bazowej.
    public CustomSimpleParticleType(boolean alwaysShow) {
        // The flag goes to the base class unchanged; this class keeps no state of its own.
        super(alwaysShow);
    }

    // Zwraca typ cząsteczki z klasy bazowej.
    public class_2396<?> method_10295() {
        return super.method_29140();
    }
}
