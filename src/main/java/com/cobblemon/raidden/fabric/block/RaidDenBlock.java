/*
 * Gives each den position its own RaidDenBlockEntity and supplies a ticker only for the den's own
 * entity type. When the den is used on the server by a server player, it sends that player an
 * OpenRaidDenGUIS2CPayload carrying the block position.
 */
package com.cobblemon.raidden.fabric.block;

import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.network.OpenRaidDenGUIS2CPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * The raid den: holds a RaidDenBlockEntity, hands out its ticker, and opens the den lobby for the
 * player who uses it.
 */
public class RaidDenBlock extends class_2248 implements class_2343 {

    public RaidDenBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Called once for each block position; the new entity is bound to the same pos and state
        // the block has there.
        return new RaidDenBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        // Any other type gets null, so no ticker runs for it; the world is handed on to getTicker,
        // which picks the ticker.
        return type == FabricMod.RAID_DEN_BLOCK_ENTITY ? RaidDenBlockEntity.getTicker(world) : null;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // The payload is sent only when the world's method_8608 flag is false and the user is a
        // server player; the position tells the receiving side which den was used.
        if (!world.method_8608() && player instanceof class_3222 serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, new OpenRaidDenGUIS2CPayload(pos));
        }
        return class_1269.method_29236(world.method_8608());
    }
}
