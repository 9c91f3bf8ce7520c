// Stand-in for GeckoLib 4's GeoModel, written for this project.
// Names a model's geometry, texture and animation files and reads them from the classpath
// (assets/<namespace>/<path>).
package software.bernie.geckolib.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2960;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.cache.object.BakedAnimations;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");
    private static final Map<class_2960, BakedGeoModel> MODELS = new ConcurrentHashMap<>();
    private static final Map<class_2960, BakedAnimations> ANIMATIONS = new ConcurrentHashMap<>();

    private volatile BakedGeoModel currentModel;

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    /**
     * The baked model of the geometry file, read once; it becomes this model's current one, which
     * {@link #getBone} looks in. A missing or unreadable file throws.
     */
    public BakedGeoModel getBakedModel(class_2960 location) {
        BakedGeoModel model = MODELS.computeIfAbsent(location, id -> {
            JsonObject json = readJson(id);
            if (json == null) throw new IllegalStateException("Unable to find model file: " + id);
            try {
                return BakedGeoModel.fromJson(json);
            } catch (RuntimeException e) {
                throw new IllegalStateException("Unable to read model file: " + id + ": " + e.getMessage(), e);
            }
        });
        this.currentModel = model;
        return model;
    }

    /** A bone of the current baked model; empty before a model was baked or when no bone has the name. */
    public Optional<GeoBone> getBone(String name) {
        BakedGeoModel model = this.currentModel;
        return model == null ? Optional.empty() : model.getBone(name);
    }

    /** The animations of the animatable's animation file; a missing file is logged and holds none. */
    public BakedAnimations getBakedAnimations(T animatable) {
        return ANIMATIONS.computeIfAbsent(getAnimationResource(animatable), id -> {
            JsonObject json = readJson(id);
            if (json == null) {
                LOGGER.warn("Unable to find animation file: {}", id);
                return BakedAnimations.EMPTY;
            }
            return BakedAnimations.fromJson(json);
        });
    }

    public Optional<Animation> getAnimation(T animatable, String name) {
        return getBakedAnimations(animatable).getAnimation(name);
    }

    /** Whether a resource (such as the texture) exists on the classpath. */
    public static boolean resourceExists(class_2960 id) {
        return loader().getResource(classpathName(id)) != null;
    }

    static String classpathName(class_2960 id) {
        return "assets/" + id.method_12836() + "/" + id.method_12832();
    }

    private static ClassLoader loader() {
        ClassLoader loader = GeoModel.class.getClassLoader();
        return loader != null ? loader : ClassLoader.getSystemClassLoader();
    }

    private static JsonObject readJson(class_2960 id) {
        InputStream in = loader().getResourceAsStream(classpathName(id));
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to read " + id, e);
        }
    }
}
