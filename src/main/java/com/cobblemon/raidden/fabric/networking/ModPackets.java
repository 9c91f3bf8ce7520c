/*
 * Collects the mod's payload IDs and registers each one with its codec in Fabric's
 * PayloadTypeRegistry: seven for server-to-client play traffic and three for client-to-server. The
 * constants only re-export IDs declared on the payload records, so changing a payload's ID there
 * also changes it here. registerPayloadCodecs has to run before any of these payloads is sent or
 * received, because both directions look up the registered codec.
 */
package com.cobblemon.raidden.fabric.networking;

import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.network.OpenRaidDenGUIS2CPayload;
import com.cobblemon.raidden.fabric.network.packets.LobbyUpdateS2CPacket;
import com.cobblemon.raidden.fabric.network.packets.StartRaidC2SPacket;
import com.cobblemon.raidden.fabric.network.packets.UpdateLobbyStatusC2SPacket;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ModPackets {
    public static final class_8710.class_9154<OpenRaidDenGUIS2CPayload> OPEN_RAID_DEN_GUI_S2C_ID = OpenRaidDenGUIS2CPayload.ID;
    public static final class_8710.class_9154<BossHpUpdatePayload> BOSS_HP_UPDATE_ID = BossHpUpdatePayload.ID;
    public static final class_8710.class_9154<TurnTimerUpdatePayload> TURN_TIMER_UPDATE_ID = TurnTimerUpdatePayload.ID;
    public static final class_8710.class_9154<ClearRaidHudS2CPayload> CLEAR_RAID_HUD_S2C_ID = ClearRaidHudS2CPayload.ID;
    public static final class_8710.class_9154<LobbyUpdateS2CPacket> LOBBY_UPDATE_S2C_ID = LobbyUpdateS2CPacket.ID;

    public static final class_8710.class_9154<OpenRaidCatchScreenS2CPayload> OPEN_RAID_CATCH_SCREEN_S2C_ID = OpenRaidCatchScreenS2CPayload.ID;

    public static final class_8710.class_9154<StartRaidC2SPacket> START_RAID_C2S_ID = StartRaidC2SPacket.ID;
    public static final class_8710.class_9154<UpdateLobbyStatusC2SPacket> UPDATE_LOBBY_STATUS_C2S_ID = UpdateLobbyStatusC2SPacket.ID;
    public static final class_8710.class_9154<CatchSuccessfulC2SPayload> CATCH_SUCCESSFUL_C2S_ID = CatchSuccessfulC2SPayload.ID;

    /**
     * Unlike the other constants, this one is a class_9155 that pairs the ID with its codec, so
     * registration unwraps it with comp_2243().
     */
    public static final class_8710.class_9155<class_9129, SpawnRaidArmorParticlesPayload> SPAWN_RAID_ARMOR_PARTICLES_S2C_ID;
    /**
     * This is the same CODEC object that SpawnRaidArmorParticlesPayload passed into that pair.
     */
    public static final class_9139<class_9129, SpawnRaidArmorParticlesPayload> SPAWN_RAID_ARMOR_PARTICLES_S2C_CODEC;

    static {
        SPAWN_RAID_ARMOR_PARTICLES_S2C_ID = SpawnRaidArmorParticlesPayload.ID;
        SPAWN_RAID_ARMOR_PARTICLES_S2C_CODEC = SpawnRaidArmorParticlesPayload.CODEC;
    }


    /**
     * S2C and C2S codecs go into separate registries, playS2C and playC2S, so each payload is
     * registered only for the direction it travels.
     */
    public static void registerPayloadCodecs() {
        PayloadTypeRegistry.playS2C().register(OPEN_RAID_DEN_GUI_S2C_ID, OpenRaidDenGUIS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BOSS_HP_UPDATE_ID, BossHpUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TURN_TIMER_UPDATE_ID, TurnTimerUpdatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CLEAR_RAID_HUD_S2C_ID, ClearRaidHudS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(LOBBY_UPDATE_S2C_ID, LobbyUpdateS2CPacket.CODEC);
        // comp_2243() pulls the plain ID out of the class_9155 pair, so this call has the same
        // shape as the others.
        PayloadTypeRegistry.playS2C().register(SPAWN_RAID_ARMOR_PARTICLES_S2C_ID.comp_2243(), SPAWN_RAID_ARMOR_PARTICLES_S2C_CODEC);
        PayloadTypeRegistry.playS2C().register(OPEN_RAID_CATCH_SCREEN_S2C_ID, OpenRaidCatchScreenS2CPayload.CODEC);
        FabricMod.LOGGER.info("[ModPackets] Zarejestrowano kodeki S2C Payloads.");


        PayloadTypeRegistry.playC2S().register(START_RAID_C2S_ID, StartRaidC2SPacket.CODEC);
        PayloadTypeRegistry.playC2S().register(UPDATE_LOBBY_STATUS_C2S_ID, UpdateLobbyStatusC2SPacket.CODEC);
        // CatchSuccessfulC2SPayload.CODEC is typed on class_9129, like the catch-screen and
        // particle codecs, while the remaining entries use class_2540 codecs.
        PayloadTypeRegistry.playC2S().register(CATCH_SUCCESSFUL_C2S_ID, CatchSuccessfulC2SPayload.CODEC);
        FabricMod.LOGGER.info("[ModPackets] Zarejestrowano kodeki C2S Payloads.");

    }
}
