// Stand-in for Minecraft 1.21.1's StringIdentifiable (intermediary class_3542), written for this project.
package net.minecraft;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.function.Supplier;

public interface class_3542 {
    /** asString */
    String method_15434();

    /** createCodec: each constant as its asString name */
    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        return Codec.of(e -> new JsonPrimitive(e.method_15434()), json -> Arrays.stream(values.get())
                .filter(e -> e.method_15434().equals(json.getAsString())).findFirst().orElse(null));
    }
}
