/*
 * Empty server-to-client signal under raidden:clear_raid_hud_s2c; it has no fields, so the payload
 * type itself is the whole message.
 */
package com.cobblemon.raidden.fabric.networking;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClearRaidHudS2CPayload() implements class_8710 {

    public static final class_8710.class_9154<ClearRaidHudS2CPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "clear_raid_hud_s2c"));

    /**
     * Built from one shared instance, since there is no data to write or read.
     */
    public static final class_9139<class_9129, ClearRaidHudS2CPayload> CODEC = class_9139.method_56431(new ClearRaidHudS2CPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
