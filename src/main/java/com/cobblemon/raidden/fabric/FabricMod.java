/*
 * Sets up the raid den mod on the server side: static fields register a den block and its item, a
 * ball item, an armor material and four armor pieces when the class loads, and onInitialize
 * registers the den block entity type, lifecycle hooks, event listeners, packet setup and two
 * client-to-server handlers. The lobby handler keeps a map from den position to the set of viewing
 * player UUIDs and, after a join or leave, calls sendLobbyUpdateToViewers to push the den's
 * species, level, shiny flag and ready timestamp to those viewers. A tick hook checks each player
 * for the full armor set, advances two per-player particle angles, sends particle payloads and
 * applies effects. Server start stores the MinecraftServer that the broadcast needs, and stopping
 * clears it along with the lobby and angle maps.
 */
package com.cobblemon.raidden.fabric;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.block.RaidDenBlock;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.item.CustomRaidArmorItem;
import com.cobblemon.raidden.fabric.item.RaidArmorMaterial;
import com.cobblemon.raidden.fabric.item.RaidBallItem;
import com.cobblemon.raidden.fabric.listener.CobblemonEventsListener;
import com.cobblemon.raidden.fabric.network.packets.LobbyUpdateS2CPacket;
import com.cobblemon.raidden.fabric.networking.ModPackets;
import com.cobblemon.raidden.fabric.networking.SpawnRaidArmorParticlesPayload;
import com.cobblemon.raidden.fabric.particle.ModParticles;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All state is static, so the packet handlers, the tick hook and outside callers of the public
 * static methods share one copy of the server reference, viewer map and angle maps.
 */
public class FabricMod implements ModInitializer {
    public static final String MOD_ID = "raidden";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * Null until SERVER_STARTED fires and again from SERVER_STOPPING onward;
     * sendLobbyUpdateToViewers gives up when it finds null.
     */
    public static MinecraftServer currentServer;

    // --- CURRENT RAID BOSS POKEMON MODEL TRACKING ---
    private static UUID currentRaidBossPokemonModelUUID = null;

    /**
     * Holds one UUID for the whole server, so a new value replaces any earlier one without logging
     * the old value; passing null also clears it, but it is logged as a set rather than a clear.
     */
    public static void setCurrentRaidBossPokemonModelUUID(UUID uuid) {
        currentRaidBossPokemonModelUUID = uuid;
        LOGGER.info("[RAID] Current Raid Boss Pokemon MODEL UUID set to: {}", uuid);
    }

    /**
     * Logs and clears only when a value is present, so repeated calls, such as the one on server
     * stop, write nothing after the first.
     */
    public static void clearCurrentRaidBossPokemonModelUUID() {
        if (currentRaidBossPokemonModelUUID != null) {
            LOGGER.info("[RAID] Current Raid Boss Pokemon MODEL UUID cleared: {}", currentRaidBossPokemonModelUUID);
            currentRaidBossPokemonModelUUID = null;
        }
    }

    // Method to get the currently tracked Raid Boss Pokemon's MODEL UUID
    public static UUID getCurrentRaidBossPokemonModelUUID() {
        return currentRaidBossPokemonModelUUID;
    }

    // --- REGISTERING THE RAID DEN BLOCK ---
    public static final class_2248 RAID_DEN_BLOCK = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655(MOD_ID, "raid_den"),
            new RaidDenBlock(class_4970.class_2251.method_9637()
                    .method_31710(class_3620.field_16009)
                    .method_51369()
                    .method_29292()
                    .method_9629(5.0f, 10.0f)
                    .method_9626(class_2498.field_29033)
                    .method_9631(state -> 0)
            )
    );

    /**
     * Uses the same identifier as the den block but in the registry the other item fields use,
     * pairing block and item under one name; it reads RAID_DEN_BLOCK, which static initialization
     * has already registered because it is declared above.
     */
    public static final class_1792 RAID_DEN_BLOCK_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "raid_den"),
            new class_1747(RAID_DEN_BLOCK, new class_1792.class_1793())
    );

    // --- REGISTERING THE RAID DEN BLOCK ENTITY ---
    public static class_2591<RaidDenBlockEntity> RAID_DEN_BLOCK_ENTITY;

    // --- REGISTERING THE RAID BALL ITEM ---
    public static final class_1792 RAID_BALL_ITEM = class_2378.method_10230(
        class_7923.field_41178,
        class_2960.method_60655(MOD_ID, "raidball"),
        new RaidBallItem(new class_1792.class_1793().method_7889(16).method_7894(class_1814.field_8903))
);

    // --- CONSTANTS ---
    private static final Random RANDOM = new Random();
    public static final long RAID_GATHERING_DELAY_MS = 150 * 1000; // 2 minutes 30 seconds for the lobby
    public static final long RAID_DISPLAY_DURATION_MS = 300 * 1000; // 5 minutes for the Pokémon to display, before going cold
    public static final long RAID_ACTIVE_COOLDOWN_AFTER_START_MS = 60 * 1000; // Cooldown after a raid starts (60 seconds)

    // Helper method to get a random cooldown duration between 3 and 5 hours
    public static long getRandomRaidInactiveCooldownMs() {
        long min = 3 * 60 * 60 * 1000; // 3 hours in milliseconds
        long max = 5 * 60 * 60 * 1000; // 5 hours in milliseconds
        long range = max - min;
        // With min 10,800,000 and max 18,000,000 the range is 7,200,000; nextDouble lies in [0,
        // 1), so the product stays below range + 1 and the long cast truncates it to at most
        // range, making both ends reachable. Example: a draw of 0.5 gives 10,800,000 + 3,600,000 =
        // 14,400,000 ms, four hours.
        return min + (long)(RANDOM.nextDouble() * (range + 1)); // +1 to include max
    }



    // Map to keep track of players currently viewing each Raid Den's lobby
    private static final Map<class_2338, Set<UUID>> playersViewingDen = new ConcurrentHashMap<>();

    // --- CUSTOM ARMOR REGISTRATION ---
    public static final class_6880<class_1741> RAID_ARMOR_MATERIAL_ENTRY =
            class_2378.method_47985(
                    class_7923.field_48976,
                    class_2960.method_60655(MOD_ID, "raid"),
                    RaidArmorMaterial.RAID.toArmorMaterial()
            );

    /**
     * The four armor items share RAID_ARMOR_MATERIAL_ENTRY and differ only in the slot constant;
     * checkPlayerHasFullRaidArmor compares equipped items against these exact instances.
     */
    public static final class_1792 RAID_HELMET = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "raid_helmet"),
            new CustomRaidArmorItem(RAID_ARMOR_MATERIAL_ENTRY, class_1738.class_8051.field_41934, new class_1792.class_1793())
    );
    public static final class_1792 RAID_CHESTPLATE = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "raid_chestplate"),
            new CustomRaidArmorItem(RAID_ARMOR_MATERIAL_ENTRY, class_1738.class_8051.field_41935, new class_1792.class_1793())
    );
    public static final class_1792 RAID_LEGGINGS = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "raid_leggings"),
            new CustomRaidArmorItem(RAID_ARMOR_MATERIAL_ENTRY, class_1738.class_8051.field_41936, new class_1792.class_1793())
    );
    public static final class_1792 RAID_BOOTS = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655(MOD_ID, "raid_boots"),
            new CustomRaidArmorItem(RAID_ARMOR_MATERIAL_ENTRY, class_1738.class_8051.field_41937, new class_1792.class_1793())
    );

    // --- EFFECT ROTATION STATE ---
    // Each player needs their own rotation state
    private static final Map<UUID, Double> playerPremier1EffectAngle = new ConcurrentHashMap<>();
    /**
     * Entries in both angle maps exist only while that player wears the full set, because the tick
     * hook removes them on any tick the set is incomplete.
     */
    private static final Map<UUID, Double> playerPremier2EffectAngle = new ConcurrentHashMap<>();
    /**
     * About 0.0873 rad, so premier1 completes a circle every 72 ticks and premier2, moving at 1.5
     * times this speed, every 48 ticks.
     */
    private static final double ROTATION_SPEED_PER_TICK = Math.toRadians(5.0); // Radians per server tick (5 degrees per tick)


    @Override
    public void onInitialize() {
        // The block entity type is assigned here rather than in a static field, after
        // RAID_DEN_BLOCK has been registered by static initialization, since the builder takes
        // that block as its valid block.
        LOGGER.info("Initializing Raid Den Fabric Mod!");

        // --- BLOCK ENTITY REGISTRATION ---
        RAID_DEN_BLOCK_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655(MOD_ID, "raid_den_block_entity"),
                FabricBlockEntityTypeBuilder.create(RaidDenBlockEntity::new, RAID_DEN_BLOCK).build()
        );

        // Store server instance for broadcasting
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            currentServer = server;
            LOGGER.info("Minecraft server started, storing reference.");
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Nulling the server makes later sendLobbyUpdateToViewers calls return early, and
            // clearing the maps drops viewer sets and angles so nothing carries into a later
            // server start in the same process.
            currentServer = null;
            playersViewingDen.clear(); // Clear lobby data on server stop
            playerPremier1EffectAngle.clear(); // Clear rotation angle data
            playerPremier2EffectAngle.clear(); // Clear rotation angle data
            LOGGER.info("Minecraft server stopping, clearing reference and lobby data.");
            clearCurrentRaidBossPokemonModelUUID(); // Clear specific model UUID on server stop
        });

        // --- CALL THE COBBLEMON EVENTS LISTENER REGISTRATION ---
        CobblemonEventsListener.register();
        LOGGER.info("Called CobblemonEventsListener.register() to set up event listeners.");

        // --- NETWORKING SETUP ---
        ModPackets.registerPayloadCodecs();
        RaidBattleManager.registerPackets();
        ModParticles.registerParticles();
        LOGGER.info("Registered Mod Packets and Raid Battle Manager packets.");

        // --- Register server-side packet handlers ---
        ServerPlayNetworking.registerGlobalReceiver(ModPackets.START_RAID_C2S_ID, (payload, context) -> {
            class_2338 blockPos = payload.blockPos();
            class_3222 player = context.player();

            // The position comes from the client payload; every check and the startRaid call
            // happen inside the task queued with execute.
            player.method_5682().execute(() -> {
                class_1937 world = player.method_51469();
                // Any failure, whether a null world, a position that fails method_22340, or a
                // block entity of another type, falls through to the red chat message and the
                // warning; only a successful startRaid call returns early.
                if (world != null && world.method_22340(blockPos)) {
                    class_2586 blockEntity = world.method_8321(blockPos);
                    if (blockEntity instanceof RaidDenBlockEntity raidDenBlockEntity) {
                        raidDenBlockEntity.startRaid(player);
                        return;
                    }
                }
                player.method_7353(class_2561.method_43470("§cCan't start the raid."), false);
                LOGGER.warn("[SERVER] Received StartRaidC2SPacket for non-existent or invalid block entity at {} from {}",
                        blockPos, player.method_5477().getString());
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(ModPackets.UPDATE_LOBBY_STATUS_C2S_ID, (payload, context) -> {
            class_2338 denPos = payload.denPos();
            class_3222 player = context.player();
            boolean isViewing = payload.isViewing();

            // Join requests are checked like the start request, but leave requests are not, so a
            // player can be dropped from a den's set even after the block entity there is gone.
            context.server().execute(() -> {
                class_1937 world = player.method_37908();
                if (isViewing) {
                    if (!world.method_22340(denPos) || !(world.method_8321(denPos) instanceof RaidDenBlockEntity)) {
                        LOGGER.warn("[SERVER] Received UpdateLobbyStatusC2SPacket for non-existent or invalid block entity at {} from {}",
                                denPos, player.method_5477().getString());
                        return;
                    }
                    // The map is keyed by position alone, with no world component, and each value
                    // is a concurrent key set; a repeated join from the same player adds nothing,
                    // yet the lobby update is still sent.
                    playersViewingDen.computeIfAbsent(denPos, k -> ConcurrentHashMap.newKeySet()).add(player.method_5667());
                    LOGGER.info("[SERVER] Player {} started viewing RaidDen at {}. Total viewers: {}.",
                            player.method_5477().getString(), denPos.method_23854(), playersViewingDen.get(denPos).size());
                } else {
                    Set<UUID> viewers = playersViewingDen.get(denPos);
                    if (viewers == null) {
                        return;
                    }
                    viewers.remove(player.method_5667());
                    LOGGER.info("[SERVER] Player {} stopped viewing RaidDen at {}. Remaining viewers: {}.",
                            player.method_5477().getString(), denPos.method_23854(), viewers.size());
                    // The entry is removed once empty so the map holds only dens with viewers; as
                    // a result, when the last viewer leaves, the broadcast below finds no viewers
                    // and sends nothing.
                    if (viewers.isEmpty()) {
                        playersViewingDen.remove(denPos);
                        LOGGER.info("[SERVER] No more players viewing RaidDen at {}. Removed entry.", denPos.method_23854());
                    }
                }
                // Reached after a valid join or a leave from a known set, so all remaining
                // viewers, including one who just joined, get a fresh snapshot. Example: with A
                // and B viewing and B leaving, only A is sent a packet, and it lists one UUID.
                sendLobbyUpdateToViewers(denPos, world);
            });
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // --- HANDLE CUSTOM ARMOR EFFECT SPAWNING LOGIC FOR ALL PLAYERS ---
            for (class_3222 player : server.method_3760().method_14571()) {
                UUID playerId = player.method_5667();
                class_243 pos = player.method_19538();

                boolean hasFullRaidArmor = checkPlayerHasFullRaidArmor(player);

                if (hasFullRaidArmor) {
                    // Update rotation angles for this player
                    double currentPremier1Angle = playerPremier1EffectAngle.compute(playerId, (uuid, angle) -> {
                        if (angle == null) return 0.0;
                        return (angle + ROTATION_SPEED_PER_TICK) % (2 * Math.PI);
                    });

                    double currentPremier2Angle = playerPremier2EffectAngle.compute(playerId, (uuid, angle) -> {
                        if (angle == null) return Math.PI;
                        return (angle + ROTATION_SPEED_PER_TICK * 1.5) % (2 * Math.PI);
                    });

                    // Spawn particles for premier1
                    SpawnRaidArmorParticlesPayload premier1Payload = new SpawnRaidArmorParticlesPayload(
                            "premier1", pos.field_1352, pos.field_1351, pos.field_1350, currentPremier1Angle
                    );
                    ServerPlayNetworking.send(player, premier1Payload);

                    // Spawn particles for premier2
                    SpawnRaidArmorParticlesPayload premier2Payload = new SpawnRaidArmorParticlesPayload(
                            "premier2", pos.field_1352, pos.field_1351, pos.field_1350, currentPremier2Angle
                    );
                    ServerPlayNetworking.send(player, premier2Payload);

                    // Apply status effects
                    player.method_6092(new class_1293(class_1294.field_5917, 1200, 1, false, false));
                    player.method_6092(new class_1293(class_1294.field_5904, 1200, 1, false, false));
                    player.method_6092(new class_1293(class_1294.field_5925, 1200, 0, false, false));
                } else {
                    // Reset rotation angles for players without full armor
                    playerPremier1EffectAngle.remove(playerId);
                    playerPremier2EffectAngle.remove(playerId);
                }
            }
        });
    }

    /**
     * Sends a packet to all players currently listening to this Raid Den's lobby.
     */
    public static void sendLobbyUpdateToViewers(class_2338 denPos, class_1937 world) {
        // Copied into a local so the null check and the later player lookups use the same
        // reference.
        MinecraftServer server = currentServer;
        if (server == null) {
            LOGGER.warn("[SERVER] Cannot send lobby update: Server instance is null.");
            return;
        }
        class_2586 blockEntity = world.method_8321(denPos);
        // Defaults describe a den with no data: null species, level 0, not shiny, timestamp 0. If
        // the block entity is a den but getPokemon returns null, species stays null while the real
        // timestamp is still sent.
        Pokemon pokemon = null;
        String speciesId = null;
        int pokemonLevel = 0;
        boolean isPokemonShiny = false;
        long raidReadyTimestamp = 0;

        if (blockEntity instanceof RaidDenBlockEntity raidDenBlockEntity) {
            pokemon = raidDenBlockEntity.getPokemon();
            if (pokemon != null) {
                speciesId = pokemon.getSpecies().resourceIdentifier.toString();
                pokemonLevel = pokemon.getLevel();
                isPokemonShiny = pokemon.getShiny();
            }
            raidReadyTimestamp = raidDenBlockEntity.getRaidReadyTimestamp(); // Get the timestamp
        } else {
            LOGGER.warn("[SERVER] BlockEntity at {} in world {} is not a RaidDenBlockEntity. Cannot retrieve Pokemon data for lobby update.",
                    denPos.method_23854(), world.method_27983().method_29177());
        }

        // A den never viewed, or whose last viewer has left, has no entry, so getOrDefault yields
        // an empty set and the method returns here after the block entity lookup.
        Set<UUID> viewers = playersViewingDen.getOrDefault(denPos, Collections.emptySet());
        if (viewers.isEmpty()) {
            LOGGER.debug("[SERVER] No viewers for RaidDen at {}. Not sending lobby update.", denPos.method_23854());
            return;
        }

        // Only UUIDs that method_14602 resolves to a player are listed, so unresolved entries stay
        // in the stored set but are neither listed nor sent to; the same payload object goes to
        // every resolved viewer.
        List<UUID> currentViewerUUIDs = new ArrayList<>();
        for (UUID uuid : viewers) {
            class_3222 viewer = server.method_3760().method_14602(uuid);
            if (viewer != null) {
                currentViewerUUIDs.add(viewer.method_5667());
            }
        }

        LobbyUpdateS2CPacket updatePayload = new LobbyUpdateS2CPacket(
                denPos, currentViewerUUIDs,
                speciesId,
                pokemonLevel,
                isPokemonShiny,
                raidReadyTimestamp
        );

        for (UUID viewerUUID : viewers) {
            class_3222 viewer = server.method_3760().method_14602(viewerUUID);
            if (viewer != null) {
                ServerPlayNetworking.send(viewer, updatePayload);
                LOGGER.debug("[SERVER] Sent LobbyUpdateS2CPacket for RaidDen at {} to player {} ({} players in lobby). Pokemon: {}, ReadyTimestamp: {}",
                        denPos.method_23854(), viewer.method_5477().getString(), currentViewerUUIDs.size(),
                        (speciesId != null ? speciesId : "NULL"), raidReadyTimestamp);
            }
        }
    }

    /**
     * Checks if a player is wearing all 4 pieces of the Raid armor.
     */
    public static boolean checkPlayerHasFullRaidArmor(class_3222 player) {
        // Returns false as soon as any iterated stack is empty, so every slot method_5661 yields
        // must hold something; the item set must then contain each of the four raid pieces, and
        // duplicates collapse. Example: raid helmet, chestplate and leggings with other boots fail
        // because RAID_BOOTS is missing.
        ObjectOpenHashSet<class_1792> equippedArmorItems = new ObjectOpenHashSet<>();
        for (class_1799 stack : player.method_5661()) {
            if (stack.method_7960()) {
                return false;
            }
            equippedArmorItems.add(stack.method_7909());
        }
        return equippedArmorItems.containsAll(ObjectArrayList.of(
                RAID_HELMET, RAID_CHESTPLATE, RAID_LEGGINGS, RAID_BOOTS));
    }

    /**
     * Checks if a player is wearing a specific type of Raid armor.
     */
    public static boolean isWearingRaidArmorType(class_3222 player, class_1738.class_8051 type) {
        // Unlike the full-set check, empty or other stacks are skipped, and the first
        // CustomRaidArmorItem whose method_48398 value equals type returns true.
        for (class_1799 stack : player.method_5661()) {
            if (stack.method_7909() instanceof CustomRaidArmorItem customArmor) {
                if (customArmor.method_48398() == type) {
                    return true;
                }
            }
        }
        return false;
    }
}
