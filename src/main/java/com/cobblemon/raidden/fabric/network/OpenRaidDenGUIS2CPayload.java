/*
 * Server-to-client payload registered as raidden:open_raid_den_gui that carries one block
 * position; its codec writes and reads only pos, through method_56368 applied to
 * class_2338.field_25064.
 */
package com.cobblemon.raidden.fabric.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record OpenRaidDenGUIS2CPayload(class_2338 pos) implements class_8710 {

    public static final class_8710.class_9154<OpenRaidDenGUIS2CPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "open_raid_den_gui"));

    public static final class_9139<class_2540, OpenRaidDenGUIS2CPayload> CODEC = class_9139.method_56434(
            class_9135.method_56368(class_2338.field_25064), OpenRaidDenGUIS2CPayload::pos,
            OpenRaidDenGUIS2CPayload::new
    );

    /**
     * Returns the shared ID so the payload registry can match this record to its registered codec.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
