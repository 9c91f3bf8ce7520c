// Stand-in for Minecraft 1.21.1's MinecraftClient (intermediary class_310), written for this project:
// the one local client. It keeps the client world and player, the open screen, a task queue run at
// the next frame, and renders each frame into a record (no window). The public calls after the
// game's own are how a player acts: use a block, click or close a screen, render a frame, ask a tooltip.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.List;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;
    private static volatile class_310 instance;

    /** player */ public class_746 field_1724;
    /** world */ public class_638 field_1687;
    /** textRenderer */ public final class_327 field_1772 = new class_327();
    /** particleManager */ public class_702 field_1713;
    /** currentScreen */ public class_437 field_1755;

    private final class_634 networkHandler = new class_634(this);
    private final class_898 entityRenderDispatcher = new class_898();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Map<class_2591<?>, class_827<?>> blockEntityRenderers = new ConcurrentHashMap<>();
    private MinecraftServer server;
    private class_3222 serverPlayer;

    public class_310() { instance = this; }

    /** getInstance */ public static class_310 method_1551() { return instance; }
    /** getNetworkHandler */ public class_634 method_1562() { return networkHandler; }
    /** getEntityRenderDispatcher */ public class_898 method_1561() { return entityRenderDispatcher; }

    /** Queues a task for the next frame. */
    public void execute(Runnable task) { tasks.add(task); }

    /** setScreen: the old screen's removed, then the new screen's init. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    /** Stand-in: the local player joins the integrated server's world. */
    public void joinWorld(MinecraftServer server, class_3222 serverPlayer) {
        this.server = server;
        this.serverPlayer = serverPlayer;
        class_3218 serverWorld = serverPlayer.method_51469();
        field_1687 = new class_638(serverWorld.method_27983());
        field_1724 = new class_746(field_1687, serverPlayer.method_7334());
        field_1687.method_18456().add(field_1724);
        field_1713 = new class_702(field_1687);
        ParticleFactoryRegistry.getInstance().buildFactories().forEach(field_1713::registerFactory);
        for (class_3222 player : server.method_3760().method_14571()) networkHandler.addPlayerListEntry(player.method_7334());
        serverWorld.linkClient(networkHandler);
    }

    /** Stand-in: the server-side player of this client's connection. */
    public class_3222 getServerPlayer() { return serverPlayer; }

    /** Stand-in: the player uses the block at pos; the server handles it at its next tick. */
    public void useBlock(class_2338 pos) {
        class_3222 player = serverPlayer;
        server.execute(() -> {
            class_3218 world = player.method_51469();
            class_2680 state = world.method_8320(pos);
            if (state != null) state.method_26204().use(state, world, pos, player, new class_3965(pos));
        });
    }

    /** Stand-in: a left click at a point of the open screen. */
    public boolean clickScreen(double x, double y) { return field_1755 != null && field_1755.method_25402(x, y, 0); }

    /** Stand-in: the player closes the open screen. */
    public void closeScreen() { method_1507(null); }

    /** Stand-in: an item stack's tooltip lines, as the game shows them. */
    public List<class_2561> tooltip(class_1799 stack) { return stack.method_7950(class_1792.class_9635.field_51353, field_1724, class_1836.field_41070); }

    /** Stand-in: one frame. Runs the queued tasks and ticks particles, then renders block entities, the HUD and the screen, and returns the frame's record. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_332 renderFrame() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        if (field_1687 != null) field_1687.tickWorld();
        if (field_1713 != null) field_1713.method_3057();
        class_332 context = new class_332(WIDTH, HEIGHT);
        class_9779 tickCounter = ignoreFreeze -> 1.0F;
        if (field_1687 != null) {
            for (class_2586 blockEntity : field_1687.blockEntities.values()) {
                class_5614 factory = class_5616.get(blockEntity.method_11017());
                if (factory == null) continue;
                class_827 renderer = blockEntityRenderers.computeIfAbsent(blockEntity.method_11017(), type -> factory.create(new class_5614.class_5615(entityRenderDispatcher)));
                class_4587 matrices = new class_4587();
                class_2338 pos = blockEntity.method_11016();
                matrices.method_22904(pos.method_10263(), pos.method_10264(), pos.method_10260());
                renderer.method_3569(blockEntity, 1.0F, matrices, context, 0xF000F0, 0);
            }
        }
        if (field_1724 != null) HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
        if (field_1755 != null) field_1755.method_25394(context, 0, 0, 1.0F);
        return context;
    }
}
