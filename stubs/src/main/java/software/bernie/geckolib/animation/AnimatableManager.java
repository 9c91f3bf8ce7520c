// Stand-in for GeckoLib 4's AnimatableManager, written for this project.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.animatable.GeoAnimatable;

/** The animation controllers of one animatable, by name, in the order they were registered. */
public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    /** Asks the animatable to register its controllers into this manager. */
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(this));
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    public List<AnimationController<?>> getControllers() {
        return new ArrayList<>(controllers.values());
    }

    /** Handed to {@link GeoAnimatable#registerControllers}; each added controller joins the manager. */
    public static final class ControllerRegistrar {
        private final AnimatableManager manager;

        ControllerRegistrar(AnimatableManager manager) {
            this.manager = manager;
        }

        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> controller : controllers) {
                if (manager.controllers.containsKey(controller.getName())) {
                    throw new IllegalArgumentException("Duplicate animation controller name: " + controller.getName());
                }
                manager.controllers.put(controller.getName(), controller);
            }
            return this;
        }
    }
}
