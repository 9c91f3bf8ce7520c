// Stand-in for Mojang DataFixerUpper's Codec, written for this project: a codec between values and
// JSON trees (gson), with only what this project calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

public interface Codec<A> {
    JsonElement encodeStart(A value);

    A parse(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override public JsonElement encodeStart(A value) { return encoder.apply(value); }
            @Override public A parse(JsonElement json) { return decoder.apply(json); }
        };
    }
}
