// Stand-in for Fabric API's ClientPlayNetworking, written for this project: payloads from the local
// client reach the server through their codecs.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTransport;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;

/**
 * Payloads never cross a connection: send runs the payload through its codec and hands it straight
 * to the integrated server's receiver on the calling thread, unlike Fabric, which writes it to the
 * network.
 */
public final class ClientPlayNetworking {
    private static final PayloadTransport<PlayPayloadHandler<?>> TRANSPORT = new PayloadTransport<>(PayloadTypeRegistry.playS2C());

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return TRANSPORT.register(type, handler);
    }

    public static void send(class_8710 payload) {
        class_310 client = class_310.method_1551();
        class_3222 serverPlayer = client == null ? null : client.getServerPlayer();
        if (serverPlayer == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        ServerPlayNetworking.receiveFromClient(serverPlayer, payload);
    }

    /** Stand-in: what the local client's connection does with a payload that the server sends. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receiveFromServer(class_3222 target, class_8710 payload) {
        class_310 client = class_310.method_1551();
        boolean local = client != null && client.getServerPlayer() == target;
        TRANSPORT.transmit(payload, local, (handler, received) -> ((PlayPayloadHandler) handler).receive(received, new Context() {
            @Override public class_310 client() { return client; }
            @Override public class_746 player() { return client.field_1724; }
        }));
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();
    }
}
