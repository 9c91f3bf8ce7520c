/*
 * After both entrypoints have run, checks that the mod's blocks, items, armor material and
 * particles sit in their registries under the raidden namespace. It also checks that each payload
 * id carries its own codec in the right direction and already has a receiver, that mod listeners
 * read the three battle events, and that both mixin handlers were merged into DamageInstruction.
 * The helpers at the end turn these into exact-instance checks with readable failure messages.
 */
package com.cobblemon.raidden.fabric;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;
import com.cobblemon.mod.common.battles.interpreter.instructions.DamageInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.raidden.fabric.network.OpenRaidDenGUIS2CPayload;
import com.cobblemon.raidden.fabric.network.packets.LobbyUpdateS2CPacket;
import com.cobblemon.raidden.fabric.network.packets.StartRaidC2SPacket;
import com.cobblemon.raidden.fabric.network.packets.UpdateLobbyStatusC2SPacket;
import com.cobblemon.raidden.fabric.networking.BossHpUpdatePayload;
import com.cobblemon.raidden.fabric.networking.CatchSuccessfulC2SPayload;
import com.cobblemon.raidden.fabric.networking.ClearRaidHudS2CPayload;
import com.cobblemon.raidden.fabric.networking.ModPackets;
import com.cobblemon.raidden.fabric.networking.OpenRaidCatchScreenS2CPayload;
import com.cobblemon.raidden.fabric.networking.SpawnRaidArmorParticlesPayload;
import com.cobblemon.raidden.fabric.networking.TurnTimerUpdatePayload;
import com.cobblemon.raidden.fabric.particle.ModParticles;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

/** Job 1: once the loader has called both entrypoints, everything the mod offers is in place. */
class ModLoadsTest {
    private static class_2960 id(String path) {
        // Every entry checked here lives in the raidden namespace, so only the path varies.
        return class_2960.method_60655("raidden", path);
    }

    @Test
    void entrypointsRegisterContentNetworkingListenersAndMixin() {
        // Called first so the game is set up before any registry is read.
        RaidTestSupport.game();

        // Registries.
        assertRegistered(class_7923.field_41175, "raid_den", FabricMod.RAID_DEN_BLOCK);
        assertRegistered(class_7923.field_41178, "raid_den", FabricMod.RAID_DEN_BLOCK_ITEM);
        assertRegistered(class_7923.field_41181, "raid_den_block_entity", FabricMod.RAID_DEN_BLOCK_ENTITY);
        assertRegistered(class_7923.field_41178, "raidball", FabricMod.RAID_BALL_ITEM);
        // The material is reached through FabricMod.RAID_ARMOR_MATERIAL_ENTRY, and its comp_349
        // value is what must be registered.
        assertRegistered(class_7923.field_48976, "raid", FabricMod.RAID_ARMOR_MATERIAL_ENTRY.comp_349());
        assertRegistered(class_7923.field_41178, "raid_helmet", FabricMod.RAID_HELMET);
        assertRegistered(class_7923.field_41178, "raid_chestplate", FabricMod.RAID_CHESTPLATE);
        assertRegistered(class_7923.field_41178, "raid_leggings", FabricMod.RAID_LEGGINGS);
        assertRegistered(class_7923.field_41178, "raid_boots", FabricMod.RAID_BOOTS);
        assertRegistered(class_7923.field_41180, "premier1_particle", ModParticles.PREMIER1_PARTICLE);
        assertRegistered(class_7923.field_41180, "premier2_particle", ModParticles.PREMIER2_PARTICLE);

        // Payload codecs: each id maps to the payload's own codec, in its direction.
        Map<class_8710.class_9154<?>, class_9139<?, ?>> s2c = Map.of(
                ModPackets.OPEN_RAID_DEN_GUI_S2C_ID, OpenRaidDenGUIS2CPayload.CODEC,
                ModPackets.BOSS_HP_UPDATE_ID, BossHpUpdatePayload.CODEC,
                ModPackets.TURN_TIMER_UPDATE_ID, TurnTimerUpdatePayload.CODEC,
                ModPackets.CLEAR_RAID_HUD_S2C_ID, ClearRaidHudS2CPayload.CODEC,
                ModPackets.LOBBY_UPDATE_S2C_ID, LobbyUpdateS2CPacket.CODEC,
                SpawnRaidArmorParticlesPayload.ID.comp_2243(), SpawnRaidArmorParticlesPayload.CODEC,
                ModPackets.OPEN_RAID_CATCH_SCREEN_S2C_ID, OpenRaidCatchScreenS2CPayload.CODEC);
        // Map.of rejects duplicate keys, so two payloads sharing an id would fail the test here in
        // either map.
        Map<class_8710.class_9154<?>, class_9139<?, ?>> c2s = Map.of(
                ModPackets.START_RAID_C2S_ID, StartRaidC2SPacket.CODEC,
                ModPackets.UPDATE_LOBBY_STATUS_C2S_ID, UpdateLobbyStatusC2SPacket.CODEC,
                ModPackets.CATCH_SUCCESSFUL_C2S_ID, CatchSuccessfulC2SPayload.CODEC);
        // Each id is looked up by its comp_2242 in its direction's registry, and the stored
        // comp_2244 must be the very same codec object. A payload registered in the wrong
        // direction or with another codec fails here.
        s2c.forEach((id, codec) -> assertSame(codec, PayloadTypeRegistry.playS2C().get(id.comp_2242()).comp_2244(), id.toString()));
        c2s.forEach((id, codec) -> assertSame(codec, PayloadTypeRegistry.playC2S().get(id.comp_2242()).comp_2244(), id.toString()));

        // Receivers: a second registration for any of our ids is refused.
        s2c.keySet().forEach(id -> assertFalse(ClientPlayNetworking.registerGlobalReceiver(id, (p, c) -> { }), "client receiver " + id));
        // Fabric's registerGlobalReceiver returns false when the id already has a receiver, so
        // false on both sides proves the mod registered one for every id.
        c2s.keySet().forEach(id -> assertFalse(ServerPlayNetworking.registerGlobalReceiver(id, (p, c) -> { }), "server receiver " + id));

        // Battle events: a subscriber of ours reads each posted event.
        assertOurListenerReads(CobblemonEvents.BATTLE_FLED, new BattleFledEvent(null, null) {
            // The anonymous subclass throws EventRead as soon as a subscriber calls the getter,
            // which is how the test tells that a listener actually read the event.
            @Override public PokemonBattle getBattle() { throw new EventRead(); }
        });
        assertOurListenerReads(CobblemonEvents.BATTLE_FAINTED, new BattleFaintedEvent(null, null) {
            @Override public BattlePokemon getKilled() { throw new EventRead(); }
        });
        assertOurListenerReads(CobblemonEvents.BATTLE_VICTORY, new BattleVictoryEvent(null) {
            @Override public PokemonBattle getBattle() { throw new EventRead(); }
        });

        // Mixin: both handlers are merged into DamageInstruction (Mixin renames them, keeping our names inside).
        Set<String> merged = Arrays.stream(DamageInstruction.class.getDeclaredMethods()).map(Method::getName)
                .filter(name -> name.contains("raidden_")).collect(Collectors.toSet());
        // Each expected handler name must appear inside one of the collected names; on failure the
        // message lists what was found.
        for (String handler : List.of("raidden_setAttackingPlayerId_fromLambda19", "raidden_modifyRemainingHealth")) {
            assertTrue(merged.stream().anyMatch(name -> name.contains(handler)), handler + " not in " + merged);
        }
    }

    private static <T> void assertRegistered(class_2378<? super T> registry, String path, T entry) {
        // A null field fails here first, with the path as the message.
        assertNotNull(entry, path);
        // The id must be present, and the lookup must return the same object the mod holds in its
        // field.
        assertTrue(registry.method_10250(id(path)), "raidden:" + path);
        assertSame(entry, registry.method_10223(id(path)), "raidden:" + path);
    }

    /**
     * A private exception type, so only the overridden getters can raise it, and catching it
     * proves one of them ran.
     */
    private static final class EventRead extends RuntimeException {
    }

    private static <T> void assertOurListenerReads(EventObservable<T> observable, T event) {
        // assertThrows requires post to let EventRead escape; the anonymous class's superclass
        // name, such as BattleFledEvent, labels the failure.
        EventRead read = assertThrows(EventRead.class, () -> observable.post(event), event.getClass().getSuperclass().getSimpleName());
        // A stack frame from the listener package shows that the read came from the mod's own
        // subscriber, not from another one on the same observable.
        assertTrue(Arrays.stream(read.getStackTrace()).anyMatch(f -> f.getClassName().startsWith("com.cobblemon.raidden.fabric.listener.")),
                "read by " + Arrays.toString(read.getStackTrace()));
    }
}
