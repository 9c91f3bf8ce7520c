// Stand-in for Minecraft 1.21.1's integrated MinecraftServer, written for this project: one world,
// the player manager, a task queue that a tick runs, then the block-entity tickers, the entities
// and END_SERVER_TICK. It is no game: no world generation, physics or saving to disk.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this, class_1937.field_25179);
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    /** Stand-in: starts the server; SERVER_STARTED fires. */
    public void start() { ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this); }

    /** Stand-in: stops the server; SERVER_STOPPING fires. */
    public void stop() { ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this); }

    /** Stand-in: a player joins this server, in the overworld. */
    public class_3222 joinPlayer(GameProfile profile) {
        class_3222 player = new class_3222(overworld, profile);
        playerManager.add(player);
        return player;
    }

    /** getPlayerManager */ public class_3324 method_3760() { return playerManager; }
    /** getWorlds */ public Iterable<class_3218> method_3738() { return List.of(overworld); }
    /** getOverworld */ public class_3218 method_30002() { return overworld; }
    /** getRegistryManager */ public class_5455 method_30611() { return class_5455.INSTANCE; }
    /** getTicks */ public int method_3780() { return ticks; }

    /** Queues a task for the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Stand-in: one server tick. */
    public void tick() {
        ticks++;
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        for (class_3218 world : method_3738()) world.tickWorld();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
