// Stand-in for Minecraft 1.21.1's ServerWorld (intermediary class_3218), written for this project.
// Its block-entity update packets go to the client world that is linked to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private volatile class_2602 clientListener;

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(false, key);
        this.server = server;
    }

    @Override public MinecraftServer method_8503() { return server; }

    /** getPlayers */
    @Override public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_3222 player : server.method_3760().method_14571()) {
            if (player.method_37908() == this) players.add(player);
        }
        return players;
    }

    /** getEntity */
    public class_1297 method_14190(UUID uuid) { return entities.get(uuid); }

    /** Stand-in: connects the local client's play listener, which receives block-entity updates. */
    public void linkClient(class_634 listener) {
        this.clientListener = listener;
        blockStates.forEach(this::sendChunkBlock);
    }

    /** setBlockState; the linked client receives the block with its block entity's chunk data. */
    @Override
    public boolean method_8501(class_2338 pos, class_2680 state) {
        boolean placed = super.method_8501(pos, state);
        sendChunkBlock(pos, state);
        return placed;
    }

    private void sendChunkBlock(class_2338 pos, class_2680 state) {
        if (clientListener instanceof class_634 handler) {
            class_2586 blockEntity = method_8321(pos);
            handler.onChunkBlock(pos, state, blockEntity == null ? null : blockEntity.method_16887(method_30349()));
        }
    }

    @Override
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 blockEntity = method_8321(pos);
        class_2602 listener = clientListener;
        if ((flags & 2) != 0 && blockEntity != null && listener != null) {
            class_2596<class_2602> packet = blockEntity.method_38235();
            if (packet != null) packet.method_11054(listener);
        }
    }
}
