/*
 * Renders the raid armor item through GeckoLib's armor renderer, using a defaulted item model
 * under the raidden namespace at armor/raid_armor. Each bone getter looks up one bone by its exact
 * name in that model, so names such as "Right Arm" must match the model file, spaces and capitals
 * included. A missing bone yields null rather than an exception, as the @Nullable return types
 * allow.
 */
package com.cobblemon.raidden.fabric.client.render;

import com.cobblemon.raidden.fabric.item.CustomRaidArmorItem;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class CustomRaidArmorRenderer extends GeoArmorRenderer<CustomRaidArmorItem> {
    public CustomRaidArmorRenderer() {
        // DefaultedItemGeoModel derives the model, texture and animation locations from this
        // single identifier.
        super(new DefaultedItemGeoModel<>(class_2960.method_60655("raidden", "armor/raid_armor")));
    }

    @Override
    public @Nullable GeoBone getHeadBone(GeoModel<CustomRaidArmorItem> model) {
        return model.getBone("Head").orElse(null);
    }

    @Override
    public @Nullable GeoBone getBodyBone(GeoModel<CustomRaidArmorItem> model) {
        // Pancerz klatki piersiowej mapuje się do kości "Body"
        return model.getBone("Body").orElse(null);
    }

    @Override
    public @Nullable GeoBone getRightArmBone(GeoModel<CustomRaidArmorItem> model) {
        return model.getBone("Right Arm").orElse(null);
    }

    @Override
    public @Nullable GeoBone getLeftArmBone(GeoModel<CustomRaidArmorItem> model) {
        return model.getBone("Left Arm").orElse(null);
    }

    @Override
    public @Nullable GeoBone getRightLegBone(GeoModel<CustomRaidArmorItem> model) {
        return model.getBone("Right Leg").orElse(null);
    }

    @Override
    public @Nullable GeoBone getLeftLegBone(GeoModel<CustomRaidArmorItem> model) {
        return model.getBone("Left Leg").orElse(null);
    }
}
