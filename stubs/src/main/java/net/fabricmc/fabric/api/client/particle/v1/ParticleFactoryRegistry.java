// Stand-in for Fabric API's ParticleFactoryRegistry, written for this project. A factory gets the
// sprites listed in assets/<ns>/particles/<name>.json; a listed texture that is missing is logged.
package net.fabricmc.fabric.api.client.particle.v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_1058;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_707;
import net.minecraft.class_7923;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sprites are read from the classpath when buildFactories is called, not stitched into an atlas as
 * in Minecraft; a missing definition or texture is only logged, and a listed texture that is
 * missing still yields a sprite.
 */
public final class ParticleFactoryRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger("ParticleManager");
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();
    private final Map<class_2396<?>, PendingParticleFactory<?>> pending = new ConcurrentHashMap<>();

    public static ParticleFactoryRegistry getInstance() { return INSTANCE; }

    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> factory) { pending.put(type, factory); }

    /** Stand-in: the factories as the particle manager builds them, each with its sprite provider. */
    public Map<class_2396<?>, class_707<?>> buildFactories() {
        Map<class_2396<?>, class_707<?>> built = new ConcurrentHashMap<>();
        pending.forEach((type, factory) -> built.put(type, factory.create(spritesOf(type))));
        return built;
    }

    private static FabricSpriteProvider spritesOf(class_2396<?> type) {
        class_2960 id = class_7923.field_41180.method_10221(type);
        List<class_1058> sprites = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        String definition = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        try (InputStream in = loader.getResourceAsStream(definition)) {
            if (in == null) {
                LOGGER.warn("Missing particle definition {}", definition);
            } else {
                for (JsonElement texture : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                    class_2960 sprite = class_2960.method_60654(texture.getAsString());
                    String path = "assets/" + sprite.method_12836() + "/textures/particle/" + sprite.method_12832() + ".png";
                    if (loader.getResource(path) == null) LOGGER.warn("Missing texture: {}", path);
                    sprites.add(new class_1058(sprite));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new FabricSpriteProvider() {
            @Override public List<class_1058> getSprites() { return sprites; }
            @Override public class_1058 method_18139(int age, int maxAge) {
                return sprites.isEmpty() ? null : sprites.get(age * (sprites.size() - 1) / Math.max(1, maxAge));
            }
        };
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
