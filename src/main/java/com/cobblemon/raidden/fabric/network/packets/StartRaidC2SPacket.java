/*
 * Client-to-server request registered as raidden:start_raid_c2s_packet that names a den by its
 * block position; the codec carries only blockPos, encoded the same way as in the open-GUI
 * payload.
 */
package com.cobblemon.raidden.fabric.network.packets;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record StartRaidC2SPacket(class_2338 blockPos) implements class_8710 {

    public static final class_8710.class_9154<StartRaidC2SPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "start_raid_c2s_packet"));

    public static final class_9139<class_2540, StartRaidC2SPacket> CODEC = class_9139.method_56434(
            class_9135.method_56368(class_2338.field_25064), StartRaidC2SPacket::blockPos,
            StartRaidC2SPacket::new
    );

    /**
     * Gives the registry key that ModPackets pairs with CODEC.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
