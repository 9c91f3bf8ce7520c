// Stand-in for Fabric API's play networking internals, written for this project: a payload is
// encoded with its registered codec into a buffer and decoded again on the other side.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_5455;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PayloadTransport<H> {
    private static final Logger LOGGER = LoggerFactory.getLogger("Networking");

    private final PayloadTypeRegistry<class_9129> types;
    private final Map<class_2960, H> receivers = new ConcurrentHashMap<>();

    public PayloadTransport(PayloadTypeRegistry<class_9129> types) { this.types = types; }

    public boolean register(class_8710.class_9154<?> id, H handler) {
        if (types.get(id.comp_2242()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \"" + id.comp_2242() + "\"");
        }
        return receivers.putIfAbsent(id.comp_2242(), handler) == null;
    }

    public boolean hasReceiver(class_2960 id) { return receivers.containsKey(id); }

    /** Encodes the payload, decodes the bytes, and hands the copy to deliver (when delivery is wanted). */
    public <T extends class_8710> void transmit(T payload, boolean deliver, BiConsumer<H, class_8710> dispatcher) {
        class_2960 id = payload.method_56479().comp_2242();
        class_8710.class_9155<class_9129, T> type = types.get(id);
        if (type == null) {
            throw new IllegalArgumentException("Payload " + id + " has no registered type in this direction");
        }
        class_9129 buf = new class_9129(class_5455.INSTANCE);
        type.comp_2244().encode(buf, payload);
        if (!deliver) return;
        class_8710 received = type.comp_2244().decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        }
        H handler = receivers.get(id);
        if (handler == null) {
            LOGGER.warn("No receiver for payload {}", id);
            return;
        }
        dispatcher.accept(handler, received);
    }
}
