/*
 * All of this runs once at client start. The particle receiver is the only part with logic: it
 * maps the payload's particle name to one of the two registered types and places one particle per
 * payload on a ring of radius PARTICLE_RING_RADIUS around the payload's point, one block up.
 */
package com.cobblemon.raidden.fabric.client;

import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.client.gui.RaidHudOverlay;
import com.cobblemon.raidden.fabric.client.network.ClientNetworkHandler;
import com.cobblemon.raidden.fabric.client.particle.CustomParticle;
import com.cobblemon.raidden.fabric.client.render.RaidDenBlockEntityRenderer;
import com.cobblemon.raidden.fabric.client.tooltip.RaidArmorTooltipHandler;
import com.cobblemon.raidden.fabric.networking.SpawnRaidArmorParticlesPayload;
import com.cobblemon.raidden.fabric.particle.ModParticles;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_2400;
import net.minecraft.class_5616;

/**
 * Client entrypoint: registers the client receivers, the HUD, the tooltips, the den renderer, the
 * two particle factories and the receiver that turns the armor's particle payloads into particles.
 */
public class FabricModClient implements ClientModInitializer {
    // Distance of the set bonus rings from the player, in blocks.
    private static final double PARTICLE_RING_RADIUS = 1.0;

    @Override
    public void onInitializeClient() {
        ClientNetworkHandler.register();
        RaidHudOverlay.register();
        RaidArmorTooltipHandler.register();

        // The renderer is keyed by FabricMod.RAID_DEN_BLOCK_ENTITY, so that field must already be
        // set when this runs.
        class_5616.method_32144(FabricMod.RAID_DEN_BLOCK_ENTITY, RaidDenBlockEntityRenderer::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.PREMIER1_PARTICLE, CustomParticle.Factory::new);
        ParticleFactoryRegistry.getInstance().register(ModParticles.PREMIER2_PARTICLE, CustomParticle.Factory::new);

        ClientPlayNetworking.registerGlobalReceiver(SpawnRaidArmorParticlesPayload.ID.comp_2243(), (payload, context) -> {
            // Any other name maps to null and the payload is dropped, so the sender and this
            // switch must agree on the strings "premier1" and "premier2".
            class_2400 particle = switch (payload.particleType()) {
                case "premier1" -> ModParticles.PREMIER1_PARTICLE;
                case "premier2" -> ModParticles.PREMIER2_PARTICLE;
                default -> null;
            };
            if (particle == null) {
                return;
            }
            // currentAngle is used as radians. With the radius of 1.0, angle 0 puts the particle
            // at (x + 1, z) and angle π/2 puts it at (x, z + 1).
            double x = payload.x() + Math.cos(payload.currentAngle()) * PARTICLE_RING_RADIUS;
            double z = payload.z() + Math.sin(payload.currentAngle()) * PARTICLE_RING_RADIUS;
            // The spawn is handed to the client's executor; y + 1.0 lifts the particle one block
            // above the payload's y, and the three trailing arguments are all zero.
            context.client().execute(() -> context.client().field_1713.method_3056(particle, x, payload.y() + 1.0, z, 0.0, 0.0, 0.0));
        });

        FabricMod.LOGGER.info("[CLIENT] Raid Den client initialized.");
    }
}
