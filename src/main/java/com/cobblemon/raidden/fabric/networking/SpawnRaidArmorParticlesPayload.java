/*
 * Server-to-client payload naming a particle type followed by x, y, z coordinates and an angle;
 * all four numbers travel as field_48553 doubles after the string.
 */
package com.cobblemon.raidden.fabric.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnRaidArmorParticlesPayload(
        String particleType,
        double x,
        double y,
        double z,
        double currentAngle
) implements class_8710 {

    public static final class_9139<class_9129, SpawnRaidArmorParticlesPayload> CODEC = class_9139.method_56906(
            class_9135.field_48554, SpawnRaidArmorParticlesPayload::particleType,
            class_9135.field_48553, SpawnRaidArmorParticlesPayload::x,
            class_9135.field_48553, SpawnRaidArmorParticlesPayload::y,
            class_9135.field_48553, SpawnRaidArmorParticlesPayload::z,
            class_9135.field_48553, SpawnRaidArmorParticlesPayload::currentAngle,
            SpawnRaidArmorParticlesPayload::new
    );
    /**
     * ID must stay below CODEC: static fields initialise in textual order, so declaring ID first
     * would pass a null codec into the pair.
     */
    public static final class_8710.class_9155<class_9129, SpawnRaidArmorParticlesPayload> ID = new class_8710.class_9155<>(
            new class_8710.class_9154<>(class_2960.method_60655("raidden", "spawn_raid_armor_particles_s2c")),
            CODEC
    );

    /**
     * Returns the bare ID inside the pair, the same value that ModPackets registers.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID.comp_2243();
    }
}
