// Stand-in for the game's mod loader (Fabric Loader), written for this project.
// The start of a run: reads fabric.mod.json, sets up the real Mixin with the stand-in service
// and hands over to the game launcher through the transforming class loader.
package net.fabricmc.loader.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    public static final String GAME_LAUNCHER = "net.fabricmc.loader.impl.GameLauncher";

    private static TransformingClassLoader loader;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader classLoader = boot();
        Thread.currentThread().setContextClassLoader(classLoader);
        Class<?> gameLauncher = Class.forName(GAME_LAUNCHER, true, classLoader);
        Method main = gameLauncher.getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Sets up Mixin and the transforming class loader on the first call; returns that loader. */
    public static synchronized ClassLoader boot() {
        if (loader != null) {
            return loader;
        }
        ClassLoader parent = Launcher.class.getClassLoader();
        List<String> configs = readMixinConfigs(parent);

        MixinBootstrap.init();
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        StandInMixinService service = (StandInMixinService) MixinService.getService();
        // The configs belong to phase DEFAULT; Mixin only applies them once the environment is there.
        service.gotoDefaultPhase();
        IMixinTransformerFactory factory = service.getTransformerFactory();
        if (factory == null) {
            throw new IllegalStateException("Mixin did not offer a transformer factory");
        }
        IMixinTransformer transformer = factory.createTransformer();

        loader = new TransformingClassLoader(parent, transformer);
        StandInMixinService.setTransformingLoader(loader);
        return loader;
    }

    private static List<String> readMixinConfigs(ClassLoader classLoader) {
        List<String> configs = new ArrayList<>();
        try (InputStream in = classLoader.getResourceAsStream("fabric.mod.json")) {
            if (in == null) {
                throw new IllegalStateException("fabric.mod.json not found on the classpath");
            }
            JsonObject mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonArray mixins = mod.has("mixins") ? mod.getAsJsonArray("mixins") : new JsonArray();
            for (JsonElement element : mixins) {
                configs.add(element.getAsString());
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return configs;
    }
}
