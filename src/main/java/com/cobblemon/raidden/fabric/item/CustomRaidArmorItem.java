/*
 * Defines a GeckoLib-animated armor item. createGeoRenderer hands out a single, lazily built
 * CustomRaidArmorRenderer. registerControllers attaches one controller that plays the looping
 * "animation.raidarmor" animation only while the wearer has all four FabricMod raid pieces.
 * getAnimatableInstanceCache returns the per-item cache that GeckoLib keeps that state in.
 * method_7864 replaces the default name with a reformatted, styled literal built from the default
 * name string.
 */
package com.cobblemon.raidden.fabric.item;

import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.client.render.CustomRaidArmorRenderer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.function.Consumer;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_572;
import net.minecraft.class_6880;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

public class CustomRaidArmorItem extends class_1738 implements GeoItem {

    /**
     * Built once per item instance with this item as the animatable; getAnimatableInstanceCache
     * returns this same object, so GeckoLib works with one cache per item.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CustomRaidArmorItem(class_6880<class_1741> armorMaterial, class_1738.class_8051 type, class_1792.class_1793 properties) {
        super(armorMaterial, type, properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private GeoArmorRenderer<?> renderer;

            @Override
            public <T extends class_1309> class_572<?> getGeoArmorRenderer(
                    @Nullable T livingEntity,
                    class_1799 itemStack,
                    @Nullable class_1304 equipmentSlot,
                    @Nullable class_572<T> original
            ) {
                // The first call builds the renderer, and every later call through this provider
                // returns that same instance, whatever entity, stack, slot or original model is
                // passed.
                if (this.renderer == null) {
                    this.renderer = new CustomRaidArmorRenderer();
                }
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // The looping animation is set on every evaluation, so only the returned PlayState
            // decides whether it actually plays.
            state.getController().setAnimation(RawAnimation.begin().thenLoop("animation.raidarmor"));

            class_1297 rawEntity = state.getData(DataTickets.ENTITY);
            class_1309 entity = null;
            if (rawEntity instanceof class_1309 livingEntity) {
                entity = livingEntity;
            }

            // Missing entity data, or an entity that is not a class_1309, stops the animation.
            if (entity == null) {
                return PlayState.STOP;
            }

            // Any class_1531 instance keeps animating without the full-set check below.
            if (entity instanceof class_1531) {
                return PlayState.CONTINUE;
            }

            ObjectOpenHashSet<class_1792> set = new ObjectOpenHashSet<>();
            // Any empty stack among method_56674() returns STOP at once, so a wearer with an empty
            // slot never reaches the set test.
            for (class_1799 stack : entity.method_56674()) {
                if (stack.method_7960()) {
                    return PlayState.STOP;
                }
                set.add(stack.method_7909());
            }

            // The set removes duplicates, so containsAll asks only whether each of the four raid
            // items appears at least once. Wearing all four gives CONTINUE. A non-raid item in
            // place of one piece leaves that piece absent and gives STOP.
            boolean isFullSet = set.containsAll(
                ObjectArrayList.of(
                    FabricMod.RAID_HELMET,
                    FabricMod.RAID_CHESTPLATE,
                    FabricMod.RAID_LEGGINGS,
                    FabricMod.RAID_BOOTS
                )
            );

            return isFullSet ? PlayState.CONTINUE : PlayState.STOP;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        String defaultName = super.method_7864(stack).getString();
        // Example: a default name of "item.raidden.raid_chestplate" loses its prefix to become
        // "raid_chestplate", and the branch below turns it into "Raid Chestplate".
        String baseName = defaultName.replace("item.raidden.", "");
        String formattedName = "";

        if (baseName.startsWith("raid_")) {
            // The capitalising replacements apply to the whole remainder after "raid_", so every
            // occurrence of a piece word is capitalised, not only a trailing one.
            formattedName = "Raid " + baseName.substring("raid_".length())
                .replace("_", " ")
                .replace("helmet", "Helmet")
                .replace("chestplate", "Chestplate")
                .replace("leggings", "Leggings")
                .replace("boots", "Boots");
        } else {
            // Names without the raid_ prefix only have underscores turned into spaces, with no
            // capitalisation; for example "foo_bar" becomes "foo bar".
            formattedName = baseName.replace("_", " ");
        }

        // The result is a new literal with fixed styling, because getString kept only the plain
        // text of the default name.
        return class_2561.method_43470(formattedName).method_27695(class_124.field_1061, class_124.field_1067);
    }
}
