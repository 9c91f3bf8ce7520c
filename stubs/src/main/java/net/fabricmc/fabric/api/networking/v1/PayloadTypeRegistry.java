// Stand-in for Fabric API's PayloadTypeRegistry, written for this project: the codec of each
// payload id, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Only the play-phase registries exist here; Fabric also has configurationS2C and
 * configurationC2S.
 */
public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();

    private final Map<class_2960, class_8710.class_9155<B, ? extends class_8710>> types = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry<class_9129> playS2C() { return PLAY_S2C; }

    public static PayloadTypeRegistry<class_9129> playC2S() { return PLAY_C2S; }

    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_8710.class_9155<B, T> type = new class_8710.class_9155<>(id, (class_9139<B, T>) codec);
        if (types.putIfAbsent(id.comp_2242(), type) != null) {
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
        }
        return type;
    }

    /** Stand-in: the registered type of an id, or null. */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> class_8710.class_9155<B, T> get(class_2960 id) {
        return (class_8710.class_9155<B, T>) types.get(id);
    }
}
