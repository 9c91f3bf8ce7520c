/*
 * Client-to-server notice, sent under raidden:update_lobby_status, that tells whether the sender
 * is viewing a den lobby, as a block position plus a boolean.
 */
package com.cobblemon.raidden.fabric.network.packets;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record UpdateLobbyStatusC2SPacket(
        class_2338 denPos,
        boolean isViewing
) implements class_8710 {

    public static final class_8710.class_9154<UpdateLobbyStatusC2SPacket> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "update_lobby_status"));

    /**
     * Two-field codec: denPos goes through class_2338.field_48404, then isViewing through
     * field_48547. Reordering the pairs changes the wire layout for both sides.
     */
    public static final class_9139<class_2540, UpdateLobbyStatusC2SPacket> CODEC = class_9139.method_56435(
            class_2338.field_48404,
            UpdateLobbyStatusC2SPacket::denPos,
            class_9135.field_48547,
            UpdateLobbyStatusC2SPacket::isViewing,
            UpdateLobbyStatusC2SPacket::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
