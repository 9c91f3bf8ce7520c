// Stand-in for the game's mod loader (Fabric Loader) and the game's start, written for this project.
// Runs inside the transforming class loader: creates and calls the main entrypoints, starts the
// integrated server (SERVER_STARTED), calls the client entrypoints, builds the example world (a raid
// den near the local player, who has a small party) and joins the local player. Then either runs
// server ticks (20 a second) and client frames for the seconds given and prints the player's chat,
// or, given a class name, runs that class's main with the game started.
package net.fabricmc.loader.impl;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GameLauncher {
    private static final Logger LOGGER = LoggerFactory.getLogger("GameLauncher");
    public static final long MS_PER_TICK = 50;
    /** Where the example world's den stands. */
    public static final class_2338 DEN_POS = new class_2338(3, 64, 0);

    private static GameLauncher game;

    private final MinecraftServer server = new MinecraftServer();
    private final class_310 client = new class_310();
    private class_3222 player;

    private GameLauncher() { }

    public static void main(String[] args) throws Exception {
        GameLauncher started = start();
        if (args.length > 0 && !args[0].matches("\\d+")) {
            Method main = Class.forName(args[0], true, Thread.currentThread().getContextClassLoader()).getMethod("main", String[].class);
            main.invoke(null, (Object) java.util.Arrays.copyOfRange(args, 1, args.length));
            return;
        }
        long seconds = args.length > 0 ? Long.parseLong(args[0]) : 10;
        started.runFor(seconds * 1000);
        System.out.println("== Chat of " + started.player.method_5477().getString() + " ==");
        started.player.getChatMessages().forEach(System.out::println);
        started.server.stop();
    }

    /** Starts the game once: entrypoints, server, client, example world and local player. */
    public static synchronized GameLauncher start() {
        if (game != null) return game;
        game = new GameLauncher();
        JsonObject mod = readModJson();
        Cobblemon.INSTANCE.initialize();
        for (ModInitializer entrypoint : entrypoints(mod, "main", ModInitializer.class)) entrypoint.onInitialize();
        // As the loader's mixin audit does: load every mixin target now, so the configs are applied and reported at start.
        org.spongepowered.asm.mixin.MixinEnvironment.getCurrentEnvironment().audit();
        game.server.start();
        for (ClientModInitializer entrypoint : entrypoints(mod, "client", ClientModInitializer.class)) entrypoint.onInitializeClient();
        game.buildExampleWorld();
        return game;
    }

    public static GameLauncher game() { return start(); }

    public MinecraftServer server() { return server; }

    public class_310 client() { return client; }

    /** The local player, server side. */
    public class_3222 player() { return player; }

    /** Stand-in: a player joins server-side only, beside the local one. */
    public class_3222 joinPlayer(String name) {
        class_3222 joined = server.joinPlayer(new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        client.method_1562().addPlayerListEntry(joined.method_7334());
        return joined;
    }

    /** One server tick, then one client frame. */
    public void tick() {
        server.tick();
        client.renderFrame();
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** Runs ticks and frames in real time, 20 a second, for the given milliseconds. */
    public void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            long next = System.currentTimeMillis() + MS_PER_TICK;
            tick();
            long wait = next - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private void buildExampleWorld() {
        player = server.joinPlayer(new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        player.method_23327(0.5, 64, 0.5);
        giveParty(player, "pikachu", 50);
        giveParty(player, "charmander", 40);
        var den = class_7923.field_41175.method_10223(class_2960.method_60655("raidden", "raid_den"));
        if (den != null) server.method_30002().method_8501(DEN_POS, den.method_9564());
        client.joinWorld(server, player);
        LOGGER.info("Example world ready: {} at {}, raid den at {}", player.method_5477().getString(), player.method_19538(), DEN_POS.method_23854());
    }

    private static void giveParty(class_3222 player, String species, int level) {
        PokemonProperties properties = new PokemonProperties();
        properties.setSpecies(species);
        properties.setLevel(level);
        Pokemon pokemon = properties.create(null);
        if (pokemon != null) Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
    }

    private static JsonObject readModJson() {
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("fabric.mod.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }

    private static <T> java.util.List<T> entrypoints(JsonObject mod, String kind, Class<T> type) {
        java.util.List<T> result = new java.util.ArrayList<>();
        if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has(kind)) return result;
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
            try {
                Class<?> cls = Class.forName(name.getAsString(), true, Thread.currentThread().getContextClassLoader());
                result.add(type.cast(cls.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create entrypoint " + name, e);
            }
        }
        return result;
    }
}
