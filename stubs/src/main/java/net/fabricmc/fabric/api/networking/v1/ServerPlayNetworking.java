// Stand-in for Fabric API's ServerPlayNetworking, written for this project. A payload sent to the
// local player reaches the client's receiver; other players' payloads are encoded, not delivered.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final PayloadTransport<PlayPayloadHandler<?>> TRANSPORT = new PayloadTransport<>(PayloadTypeRegistry.playC2S());

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return TRANSPORT.register(type, handler);
    }

    public static void send(class_3222 player, class_8710 payload) {
        ClientPlayNetworking.receiveFromServer(player, payload);
    }

    /** Stand-in: what the server's connection does with a payload from the local client. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receiveFromClient(class_3222 player, class_8710 payload) {
        TRANSPORT.transmit(payload, true, (handler, received) -> ((PlayPayloadHandler) handler).receive(received, new Context() {
            @Override public class_3222 player() { return player; }
            @Override public MinecraftServer server() { return player.method_5682(); }
        }));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();

        MinecraftServer server();
    }
}
