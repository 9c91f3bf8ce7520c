// Stand-in for Minecraft 1.21.1's World (intermediary class_1937), written for this project: block
// states and block entities by position, entities by UUID, players, and the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));

    private final boolean client;
    private final class_5321<class_1937> key;
    protected final Map<class_2338, class_2680> blockStates = new ConcurrentHashMap<>();
    protected final Map<class_2338, class_2586> blockEntities = new ConcurrentHashMap<>();
    protected final Map<class_2338, class_5558<class_2586>> tickers = new ConcurrentHashMap<>();
    protected final Map<UUID, class_1297> entities = new ConcurrentHashMap<>();
    private final List<class_3414> soundsPlayed = new CopyOnWriteArrayList<>();

    protected class_1937(boolean client, class_5321<class_1937> key) {
        this.client = client;
        this.key = key;
    }

    /** isClient */ public boolean method_8608() { return client; }
    /** getServer */ public MinecraftServer method_8503() { return null; }
    /** getRegistryKey */ public class_5321<class_1937> method_27983() { return key; }
    /** getRegistryManager */ public class_5455 method_30349() { return class_5455.INSTANCE; }
    /** isChunkLoaded: every chunk of the stand-in world is loaded */ public boolean method_22340(class_2338 pos) { return true; }
    /** getBlockState */ public class_2680 method_8320(class_2338 pos) { return blockStates.get(pos); }
    /** getBlockEntity */ public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** getPlayers */
    public abstract List<? extends class_1657> method_18456();

    /** setBlockState: places the block and, for a block-entity provider, creates its block entity. */
    @SuppressWarnings("unchecked")
    public boolean method_8501(class_2338 pos, class_2680 state) {
        blockStates.put(pos, state);
        blockEntities.remove(pos);
        tickers.remove(pos);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity != null) {
                addBlockEntity(blockEntity);
                class_5558<class_2586> ticker = provider.method_31645(this, state, (class_2591<class_2586>) blockEntity.method_11017());
                if (ticker != null) tickers.put(pos, ticker);
            }
        }
        return true;
    }

    /** Stand-in: puts a block entity into this world (as chunk loading does). */
    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.method_31662(this);
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** updateListeners: flag 2 sends the block entity's update packet to the client. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) { }

    /** playSound */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        soundsPlayed.add(sound);
    }

    /** Stand-in: the sounds played in this world, oldest first. */
    public List<class_3414> getSoundsPlayed() { return new ArrayList<>(soundsPlayed); }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) {
        entity.method_51502(this);
        entities.put(entity.method_5667(), entity);
        return true;
    }

    /** Stand-in: what discarding an entity does to its world. */
    public void removeEntity(class_1297 entity) { entities.remove(entity.method_5667(), entity); }

    /** Stand-in: every entity in this world. */
    public Collection<class_1297> getEntities() { return new ArrayList<>(entities.values()); }

    /** Stand-in: runs the block-entity tickers and ticks the entities, as one game tick does. */
    public void tickWorld() {
        tickers.forEach((pos, ticker) -> {
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity != null) ticker.tick(this, pos, blockEntity.method_11010(), blockEntity);
        });
        for (class_1297 entity : getEntities()) {
            if (!entity.method_31481()) entity.method_5773();
        }
    }
}
