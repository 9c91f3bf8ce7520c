// Stand-in for GeckoLib 4's BakedAnimations, written for this project.
// The animations of an .animation.json file, by name.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import software.bernie.geckolib.animation.Animation;

/**
 * Holds an .animation.json file's animations by name, in file order.
 */
public class BakedAnimations {
    public static final BakedAnimations EMPTY = new BakedAnimations(Map.of());

    private final Map<String, Animation> animations;

    public BakedAnimations(Map<String, Animation> animations) {
        this.animations = Collections.unmodifiableMap(new LinkedHashMap<>(animations));
    }

    /** Reads the "animations" object: each key is an animation; "loop" true makes it loop. */
    public static BakedAnimations fromJson(JsonObject root) {
        Map<String, Animation> animations = new LinkedHashMap<>();
        JsonObject all = root.getAsJsonObject("animations");
        if (all != null) {
            for (Map.Entry<String, JsonElement> entry : all.entrySet()) {
                JsonObject animation = entry.getValue().getAsJsonObject();
                JsonElement loop = animation.get("loop");
                // Only a boolean true loops here; GeckoLib also accepts "hold_on_last_frame",
                // which this stub reads as not looping.
                boolean loops = loop != null && loop.isJsonPrimitive() && loop.getAsJsonPrimitive().isBoolean() && loop.getAsBoolean();
                double length = animation.has("animation_length") ? animation.get("animation_length").getAsDouble() : 0;
                animations.put(entry.getKey(), new Animation(entry.getKey(), loops, length));
            }
        }
        return new BakedAnimations(animations);
    }

    public Optional<Animation> getAnimation(String name) {
        return Optional.ofNullable(animations.get(name));
    }

    public Map<String, Animation> animations() { return animations; }
}
