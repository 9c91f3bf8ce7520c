// Stand-in for GeckoLib 4's GeoArmorRenderer, written for this project.
// A render finds the model's armor bones, picks the ones the slot shows and runs the item's
// animation controllers with the wearer in the state. Nothing is drawn; each render is kept as an
// ArmorRender record.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_572;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;

public class GeoArmorRenderer<T extends class_1792 & GeoAnimatable> extends class_572<class_1309> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");

    /** Keys of {@link ArmorRender#bones()}, in this order. */
    public static final List<String> BONE_ROLES = List.of("head", "body", "right_arm", "left_arm", "right_leg", "left_leg");

    /** One controller's outcome in a render. */
    public record AnimationRun(String controller, PlayState playState, @Nullable String animation, boolean playing) { }

    /**
     * One render: the armor bones by role (a value is null when the get*Bone method found none),
     * the bones shown for the slot, the texture and whether it exists, and each controller's run.
     */
    public record ArmorRender(class_1304 slot, Map<String, GeoBone> bones, List<GeoBone> shownBones,
                              class_2960 texture, boolean textureFound, List<AnimationRun> animations) {
        /** Whether any controller is playing an animation found in the animation file. */
        public boolean animationPlaying() {
            return animations.stream().anyMatch(AnimationRun::playing);
        }

        /** Whether the named animation is playing in some controller. */
        public boolean isPlaying(String animationName) {
            return animations.stream().anyMatch(run -> run.playing() && animationName.equals(run.animation()));
        }
    }

    private final GeoModel<T> model;
    private T currentAnimatable;
    private class_1297 currentEntity;
    private class_1799 currentStack;
    private class_1304 currentSlot;
    private BakedGeoModel bonesGrabbedFrom;
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private ArmorRender lastRender;
    private final List<class_2960> reportedMissingTextures = new ArrayList<>();

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public @Nullable GeoBone getHeadBone(GeoModel<T> model) { return null; }
    public @Nullable GeoBone getBodyBone(GeoModel<T> model) { return null; }
    public @Nullable GeoBone getRightArmBone(GeoModel<T> model) { return null; }
    public @Nullable GeoBone getLeftArmBone(GeoModel<T> model) { return null; }
    public @Nullable GeoBone getRightLegBone(GeoModel<T> model) { return null; }
    public @Nullable GeoBone getLeftLegBone(GeoModel<T> model) { return null; }

    /** Takes the wearer, the stack (whose item is the animatable) and the slot for the next render. */
    @SuppressWarnings("unchecked")
    public void prepForRender(@Nullable class_1297 entity, class_1799 stack, @Nullable class_1304 slot) {
        if (stack == null || stack.method_7960() || !(stack.method_7909() instanceof GeoAnimatable)) {
            throw new IllegalArgumentException("Not a GeckoLib item stack: " + stack);
        }
        this.currentAnimatable = (T) stack.method_7909();
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
    }

    public @Nullable T getAnimatable() { return currentAnimatable; }
    public @Nullable class_1297 getCurrentEntity() { return currentEntity; }
    public @Nullable class_1799 getCurrentStack() { return currentStack; }
    public @Nullable class_1304 getCurrentSlot() { return currentSlot; }

    /**
     * Renders the armor piece worn by the entity: bakes the model (the first render, and a render
     * after the baked model changed, looks the six bones up through the get*Bone methods), then
     * runs every controller of the item with {@link DataTickets#ENTITY} set to the entity.
     */
    @SuppressWarnings("unchecked")
    public ArmorRender renderArmor(@Nullable class_1309 entity, class_1799 stack, class_1304 slot) {
        prepForRender(entity, stack, slot);
        T animatable = currentAnimatable;

        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        if (baked != bonesGrabbedFrom) {
            grabRelevantBones();
            bonesGrabbedFrom = baked;
        }

        class_2960 texture = model.getTextureResource(animatable);
        boolean textureFound = GeoModel.resourceExists(texture);
        if (!textureFound && !reportedMissingTextures.contains(texture)) {
            reportedMissingTextures.add(texture);
            LOGGER.warn("Missing texture for armor model: {}", texture);
        }

        AnimationState<T> state = new AnimationState<>(animatable);
        state.setData(DataTickets.ENTITY, entity);
        List<AnimationRun> runs = new ArrayList<>();
        for (AnimationController<?> c : animatable.getAnimatableInstanceCache().getManager().getControllers()) {
            AnimationController<T> controller = (AnimationController<T>) c;
            PlayState playState = controller.process(model, state);
            String animation = controller.getCurrentAnimation() != null ? controller.getCurrentAnimation().name()
                    : controller.getCurrentRawAnimation() != null && !controller.getCurrentRawAnimation().getAnimationStages().isEmpty()
                    ? controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName() : null;
            runs.add(new AnimationRun(controller.getName(), playState, animation, controller.isPlayingAnimation()));
        }

        lastRender = new ArmorRender(slot, Collections.unmodifiableMap(new LinkedHashMap<>(bones)),
                List.copyOf(shownBones(slot)), texture, textureFound, List.copyOf(runs));
        return lastRender;
    }

    /** The last render, or null before the first. */
    public @Nullable ArmorRender getLastRender() { return lastRender; }

    private void grabRelevantBones() {
        bones.clear();
        bones.put("head", getHeadBone(model));
        bones.put("body", getBodyBone(model));
        bones.put("right_arm", getRightArmBone(model));
        bones.put("left_arm", getLeftArmBone(model));
        bones.put("right_leg", getRightLegBone(model));
        bones.put("left_leg", getLeftLegBone(model));
    }

    /** Head: head; chest: body and arms; legs: body and legs; feet: legs. Missing bones are left out. */
    private List<GeoBone> shownBones(class_1304 slot) {
        List<String> roles = switch (slot) {
            case field_6169 -> List.of("head");
            case field_6174 -> List.of("body", "right_arm", "left_arm");
            case field_6172 -> List.of("body", "right_leg", "left_leg");
            case field_6166 -> List.of("right_leg", "left_leg");
            default -> List.of();
        };
        List<GeoBone> shown = new ArrayList<>();
        for (String role : roles) {
            GeoBone bone = bones.get(role);
            if (bone != null) shown.add(bone);
        }
        return shown;
    }
}
