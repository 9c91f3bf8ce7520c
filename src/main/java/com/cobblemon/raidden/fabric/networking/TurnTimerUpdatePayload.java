/*
 * Server-to-client update under raidden:turn_timer_update carrying the remaining turn time in
 * milliseconds as one long; its one-field codec uses field_48551, the same long codec as the lobby
 * ready timestamp.
 */
package com.cobblemon.raidden.fabric.networking;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TurnTimerUpdatePayload(long remainingTimeMs) implements class_8710 {

    public static final class_8710.class_9154<TurnTimerUpdatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "turn_timer_update"));

    public static final class_9139<class_2540, TurnTimerUpdatePayload> CODEC = class_9139.method_56434(
            class_9135.field_48551, TurnTimerUpdatePayload::remainingTimeMs,
            TurnTimerUpdatePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
