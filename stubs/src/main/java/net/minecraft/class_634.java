// Stand-in for Minecraft 1.21.1's ClientPlayNetworkHandler (intermediary class_634), written for this
// project: the player list and the block-entity updates that reach the client world.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class class_634 implements class_2602 {
    private final class_310 client;
    private final Map<UUID, class_640> playerList = new ConcurrentHashMap<>();

    public class_634(class_310 client) { this.client = client; }

    /** getPlayerListEntry */
    public class_640 method_2871(UUID uuid) { return playerList.get(uuid); }

    /** Stand-in: the server's player-list packet adds a player. */
    public void addPlayerListEntry(GameProfile profile) { playerList.put(profile.getId(), new class_640(profile)); }

    /** Stand-in: chunk data for one block: the client world places it and its block entity reads the data. */
    public void onChunkBlock(class_2338 pos, class_2680 state, class_2487 blockEntityNbt) {
        client.execute(() -> {
            client.field_1687.method_8501(pos, state);
            class_2586 blockEntity = client.field_1687.method_8321(pos);
            if (blockEntity != null && blockEntityNbt != null) blockEntity.method_11014(blockEntityNbt, client.field_1687.method_30349());
        });
    }

    /** onBlockEntityUpdate: applied on the client thread; the block entity reads the packet's NBT. */
    @Override public void method_11094(class_2622 packet) {
        client.execute(() -> {
            class_2586 blockEntity = client.field_1687.method_8321(packet.method_11293());
            if (blockEntity != null) blockEntity.method_11014(packet.method_11290(), client.field_1687.method_30349());
        });
    }
}
