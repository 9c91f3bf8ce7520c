/*
 * Runs raid battles against a shared boss on the server. Each raid keeps one pooled HP total that
 * several separate per-player Cobblemon battles drain. startRaid registers a RaidBattleState.
 * startCobblemonBattle opens a player's PvE battle against a boss entity and maps that boss
 * Pokemon's UUID to the raid, so handleBossDamage and the faint, victory and flee handlers can
 * find the raid later. handleBossDamage or a turn-timer timeout calls endRaid, which gives the top
 * five damagers a catch screen whose outcome the server has already rolled, records a pending
 * catch for onCatchSuccessful to use, and resets the den. All state lives in static concurrent
 * maps shared by the server thread and a one-thread scheduler that runs turn timers and delayed
 * respawns.
 */
package com.cobblemon.raidden.fabric;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.battles.BattleFaintedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.battles.BattleBuilder;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.cobblemon.raidden.fabric.networking.BossHpUpdatePayload;
import com.cobblemon.raidden.fabric.networking.CatchSuccessfulC2SPayload;
import com.cobblemon.raidden.fabric.networking.ClearRaidHudS2CPayload;
import com.cobblemon.raidden.fabric.networking.OpenRaidCatchScreenS2CPayload;
import com.cobblemon.raidden.fabric.networking.TurnTimerUpdatePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_1738;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Every member is static, so one set of maps serves every raid on the server at once.
 */
public class RaidBattleManager {
    /**
     * Returns the live map rather than a copy, so any change a caller makes alters how boss damage
     * and battle starts are routed to raids.
     */
    public static Map<UUID, UUID> getBossPokemonModelIdToRaidIdMap() {
        return bossPokemonModelIdToRaidIdMap;
    }

    /**
     * endRaid treats only DEFEATED specially, by sending catch screens. Every cause clears the HUD
     * and resets the den in the same way.
     */
    public enum RaidEndCause {
        DEFEATED,
        FLED,
        TIMEOUT,
        OTHER
    }

    /**
     * Raid id to raid state. An entry exists exactly while the raid is running. endRaid removes it
     * first, so any later event for that raid finds nothing and is ignored.
     */
    private static final Map<UUID, RaidBattleState> activeRaids = new ConcurrentHashMap<>();
    /**
     * One worker thread runs the 100 ms turn-timer ticks and the 500 ms respawn delay. Work that
     * touches the world or ends a raid is passed back to the server thread through execute.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Maps the boss Pokemon's model UUID (Pokemon.getUuid, not the entity UUID) to its raid. One
     * raid collects several entries, because each battle start and each respawn adds a new boss.
     * endRaid removes them all by matching the value.
     */
    private static final Map<UUID, UUID> bossPokemonModelIdToRaidIdMap = new ConcurrentHashMap<>();

    /**
     * Pending catches keyed by player UUID. endRaid writes the three maps together, and only when
     * its precomputed rolls allow a catch. onCatchSuccessful reads and removes all three together.
     * This one holds the boss entity UUID the client must echo back.
     */
    private static final Map<UUID, UUID> pendingCatchBossEntities = new ConcurrentHashMap<>();
    /**
     * The Pokemon that onCatchSuccessful copies into the player's storage.
     */
    private static final Map<UUID, Pokemon> pendingCatchTemplates = new ConcurrentHashMap<>();
    /**
     * The shiny outcome rolled in endRaid. It takes the place of whatever shiny flag the client
     * reports.
     */
    private static final Map<UUID, Boolean> pendingCatchShiny = new ConcurrentHashMap<>();

    /** A throw's catch chance before the chestplate's bonus; the catch screen rolls against the same value. */
    public static final float BASE_CATCH_CHANCE = 0.25F;

    /**
     * Per-raid record: the pooled boss HP, each player's current battle and boss entity, damage
     * totals, everyone who joined, and the raid-wide turn timer.
     */
    public static class RaidBattleState {
        private final UUID raidId;
        private final RaidDenBlockEntity raidDen;

        /**
         * Reused throughout the raid. Respawns heal it and send it out again, and at the end it is
         * the Pokemon offered on every catch screen.
         */
        private final Pokemon originalBossPokemonTemplate;
        /**
         * Starts equal to maxBossHp when created by startRaid. handleBossDamage clamps it at zero,
         * so it never goes negative.
         */
        private int currentBossHp;
        private final int maxBossHp;

        /**
         * At most one battle per player. startCobblemonBattle refuses to start a second while an
         * entry exists.
         */
        private final Map<UUID, PokemonBattle> playerBattles = new ConcurrentHashMap<>();

        /**
         * Player to the Minecraft entity UUID of the boss they last fought. removePlayerBattle
         * reads this entry but does not delete it, so it still names the player's last boss after
         * the battle ends. endRaid relies on that to pick the catch target, then clears the map.
         */
        private final Map<UUID, UUID> playerToBossEntityMap = new ConcurrentHashMap<>();

        /**
         * Running totals per player, summed by merge. Each total counts the full damage of every
         * hit, even hits larger than the HP that remained.
         */
        private final Map<UUID, Long> playerDamageContributions;
        /**
         * Everyone who ever started a battle in this raid. No entry is removed, so endRaid clears
         * the HUD even for players whose battles ended, fled or failed earlier.
         */
        private final Set<UUID> activeParticipants;
        /**
         * Null until scheduleTurnTimer first runs. cancelTurnTimer checks for null before using
         * it.
         */
        private ScheduledFuture<?> turnTimerFuture;
        /**
         * Absolute deadline in System.currentTimeMillis terms. Each timer tick subtracts the
         * current time from it.
         */
        private long turnEndTime;

        /**
         * startRaid passes the same value for both HP arguments, so a new raid starts at full HP.
         */
        public RaidBattleState(UUID raidId, RaidDenBlockEntity raidDen, Pokemon originalBossPokemonTemplate, int initialBossHp, int maxBossHp) {
            this.raidId = raidId;
            this.raidDen = raidDen;
            this.originalBossPokemonTemplate = originalBossPokemonTemplate;
            this.currentBossHp = initialBossHp;
            this.maxBossHp = maxBossHp;
            this.playerDamageContributions = new ConcurrentHashMap<>();
            this.activeParticipants = ConcurrentHashMap.newKeySet();
        }

        public UUID getRaidId() { return raidId; }
        public RaidDenBlockEntity getRaidDen() { return raidDen; }
        public Pokemon getOriginalBossPokemonTemplate() { return originalBossPokemonTemplate; }
        public int getCurrentBossHp() { return currentBossHp; }
        public void setCurrentBossHp(int currentBossHp) { this.currentBossHp = currentBossHp; }
        public int getMaxBossHp() { return maxBossHp; }

        public Map<UUID, PokemonBattle> getPlayerBattles() { return playerBattles; }
        public Map<UUID, UUID> getPlayerToBossEntityMap() { return playerToBossEntityMap; }

        /**
         * Still returns the player's last boss entity after their battle is gone, because
         * removePlayerBattle leaves this mapping in place.
         */
        @Nullable
        public UUID getHistoricalBossEntityUuid(UUID playerUuid) {
            return playerToBossEntityMap.get(playerUuid);
        }

        /**
         * Overwrites any earlier battle and boss entity recorded for the same player.
         */
        public void addPlayerBattle(UUID playerUuid, PokemonBattle battle, UUID bossEntityUuid) {
            playerBattles.put(playerUuid, battle);
            playerToBossEntityMap.put(playerUuid, bossEntityUuid);
            FabricMod.LOGGER.info("Added player battle {} (ID: {}) with boss entity {} to raid {}.", playerUuid, battle.getBattleId(), bossEntityUuid, raidId);
        }

        /**
         * Ends the player's battle if it is still running and despawns the boss entity recorded
         * for them. Only the battle entry is removed; the entity mapping stays for endRaid's catch
         * lookup. If called again for the same player, the battle is already gone but the entity
         * removal is attempted again and only logs a warning.
         */
        public void removePlayerBattle(UUID playerUuid) {
            PokemonBattle battle = playerBattles.remove(playerUuid);
            UUID bossEntityUuidForRemoval = playerToBossEntityMap.get(playerUuid);

            // A battle the Cobblemon event handlers have already ended is not ended a second time.
            if (battle != null && !battle.getEnded()) {
                battle.end();
                FabricMod.LOGGER.info("Ended individual Cobblemon battle (ID: {}) for player {} in raid {}.", battle.getBattleId(), playerUuid, raidId);
            }
            if (bossEntityUuidForRemoval != null) {
                removeBossEntityFromWorld(bossEntityUuidForRemoval, getRaidDen().method_10997(), raidId);
                FabricMod.LOGGER.info("Removed boss entity (UUID: {}) associated with player battle {} in raid {}.", bossEntityUuidForRemoval, playerUuid, raidId);
            }
        }

        /**
         * cancel(true) may interrupt a tick that is running. When the timer expires, its own task
         * calls this to stop the repeating schedule.
         */
        public void cancelTurnTimer() {
            if (turnTimerFuture != null && !turnTimerFuture.isDone()) {
                turnTimerFuture.cancel(true);
                FabricMod.LOGGER.info("Cancelled turn timer for raid {}.", raidId.toString());
            }
        }

        public long getTurnEndTime() { return turnEndTime; }

        public void setTurnEndTime(long turnEndTime) { this.turnEndTime = turnEndTime; }

        /**
         * Damage with no known attacker still lowers the raid HP in handleBossDamage; it is just
         * not credited to anyone.
         */
        public void addPlayerDamage(@Nullable UUID playerId, long damage) {
            if (playerId != null) {
                playerDamageContributions.merge(playerId, damage, Long::sum);
                FabricMod.LOGGER.debug("Player {} dealt {} damage. Total contribution: {}", playerId.toString(), damage, playerDamageContributions.get(playerId));
            } else {
                FabricMod.LOGGER.debug("Received damage ({}) from unknown player (playerId == null). Not added to player contributions.", damage);
            }
        }

        /**
         * Returns a snapshot, so endRaid can sort it while late damage keeps arriving in the live
         * map.
         */
        public Map<UUID, Long> getPlayerDamageContributions() { return new HashMap<>(playerDamageContributions); }

        public void addParticipant(@Nullable UUID playerId) {
            if (playerId != null) {
                activeParticipants.add(playerId);
                FabricMod.LOGGER.debug("Added player {} to active raid {} participants list. Current participants: {}", playerId.toString(), raidId.toString(), activeParticipants);
            }
        }

        /**
         * Returns a copy, so the caller's loop is not affected by participants added while it
         * runs.
         */
        public Set<UUID> getActiveParticipants() { return new HashSet<>(activeParticipants); }
    }

    @Nullable
    public static PokemonBattle getRaidBattle(UUID raidId) {
        return null;
    }

    /**
     * Only registers the raid state; it spawns no boss and maps none. startCobblemonBattle finds
     * the raid only through bossPokemonModelIdToRaidIdMap, so the boss's model UUID must be in
     * that map before the first battle. A duplicate raid id is ignored and the existing raid is
     * left unchanged.
     */
    public static void startRaid(MinecraftServer server, UUID raidId, RaidDenBlockEntity raidDen, Pokemon bossPokemon, int customBossMaxHp) {
        if (activeRaids.containsKey(raidId)) {
            FabricMod.LOGGER.warn("Raid with ID {} already exists. Not starting a new one.", raidId);
            return;
        }
        RaidBattleState state = new RaidBattleState(raidId, raidDen, bossPokemon, customBossMaxHp, customBossMaxHp);
        activeRaids.put(raidId, state);
        FabricMod.LOGGER.info("Started new raid with ID {} for Pokemon: {} in {}. Max HP: {}. Initial current HP: {}",
                raidId, bossPokemon.getSpecies().getTranslatedName(), raidDen.method_11016().method_23854(), customBossMaxHp, customBossMaxHp);

        // Sends the full HP bar to every player within 100 blocks of the den.
        sendBossHpUpdate(raidId, state.getCurrentBossHp(), state.getMaxBossHp());
    }

    /**
     * Can be called more than once: the first call removes the state and later calls find null and
     * do nothing. The steps run in order. The timer stops, the boss mappings are dropped so late
     * damage is ignored, battles end and bosses despawn, catch screens go out, HUDs clear, and the
     * den resets.
     */
    public static void endRaid(UUID raidId, RaidEndCause cause) {
        RaidBattleState state = activeRaids.remove(raidId);
        if (state != null) {
            state.cancelTurnTimer();
            // Removes every boss model UUID tied to this raid, including those of earlier
            // respawned bosses.
            bossPokemonModelIdToRaidIdMap.entrySet().removeIf(entry -> entry.getValue().equals(raidId));

            // Iterates over a copy of the keys, because removePlayerBattle removes entries from
            // playerBattles while the loop runs.
            new ArrayList<>(state.playerBattles.keySet()).forEach(state::removePlayerBattle);

            FabricMod.LOGGER.info("Raid with ID {} ended. Cause: {}", raidId.toString(), cause.name());

            // If the world has no server, only the final cleanup after this block runs: no
            // messages and no den cooldown.
            MinecraftServer server = state.getRaidDen().method_10997().method_8503();
            if (server != null) {
                if (cause == RaidEndCause.DEFEATED) {
                    // Takes the top five contributors by total damage, highest first. Players with
                    // equal totals keep the order in which the snapshot map iterates.
                    List<Map.Entry<UUID, Long>> sortedDamageContributions = state.getPlayerDamageContributions().entrySet().stream()
                            .sorted(Map.Entry.<UUID, Long>comparingByValue().reversed())
                            .limit(5)
                            .collect(Collectors.toList());

                    FabricMod.LOGGER.info("[SERVER/RAID_END] Sending RaidCatchScreen to top {} damagers for raid {}.", sortedDamageContributions.size(), raidId.toString());

                    for (int i = 0; i < sortedDamageContributions.size(); i++) {
                        Map.Entry<UUID, Long> entry = sortedDamageContributions.get(i);
                        UUID playerUuid = entry.getKey();
                        // A ranked player who is offline gets nothing. Their rank is still used
                        // up, because the ball count comes from the list index i, not from the
                        // count of online players.
                        class_3222 player = server.method_3760().method_14602(playerUuid);
                        if (player != null) {
                            boolean wearsRaidHelmet = FabricMod.isWearingRaidArmorType(player, class_1738.class_8051.field_41934);
                            boolean wearsRaidChestplate = FabricMod.isWearingRaidArmorType(player, class_1738.class_8051.field_41935);
                            boolean wearsRaidLeggings = FabricMod.isWearingRaidArmorType(player, class_1738.class_8051.field_41936);
                            boolean wearsRaidBoots = FabricMod.isWearingRaidArmorType(player, class_1738.class_8051.field_41937);

                            // Shiny chance is 0.1, or 0.2 with the leggings. It is rolled once per
                            // player, so two top damagers can get different results.
                            float shinyChanceBase = 0.1F;
                            if (wearsRaidLeggings) {
                                shinyChanceBase += 0.1F;
                                FabricMod.LOGGER.info("[SERVER/RAID_END] Player {} wearing Raid Leggings. Shiny chance bonus +10%. Total: {}%", player.method_5477().getString(), shinyChanceBase * 100);
                            }
                            boolean wasShinyForCatchAttempt = new Random().nextFloat() < shinyChanceBase;
                            FabricMod.LOGGER.info("[SERVER/RAID_END] Generated shiny status for catch attempt: {} for player {}. Final shiny chance: {}%", wasShinyForCatchAttempt, player.method_5477().getString(), shinyChanceBase * 100);

                            // Higher damage rank earns more balls
                            int ballCount = 0;
                            // Ranks 0 to 4 map to 5, 4, 3, 2 and 1 balls. limit(5) keeps i within
                            // that range.
                            switch (i) {
                                case 0: ballCount = 5; break;
                                case 1: ballCount = 4; break;
                                case 2: ballCount = 3; break;
                                case 3: ballCount = 2; break;
                                case 4: ballCount = 1; break;
                            }
                            // The helmet doubles the ball count before the boots add one. For rank
                            // 0 with both, that is 5 * 2 + 1 = 11; adding first would give 12.
                            if (wearsRaidHelmet) {
                                ballCount *= 2;
                                FabricMod.LOGGER.info("[SERVER/RAID_END] Player {} wearing Raid Helmet. Ball count doubled to {}.", player.method_5477().getString(), ballCount);
                            }
                            if (wearsRaidBoots) {
                                ballCount += 1;
                                FabricMod.LOGGER.info("[SERVER/RAID_END] Player {} wearing Raid Boots. Ball count increased by 1 to {}.", player.method_5477().getString(), ballCount);
                            }

                            // With the chestplate, each throw succeeds at 0.25 + 0.1 = 0.35
                            // instead of 0.25.
                            float catchChanceBonus = 0.0F;
                            if (wearsRaidChestplate) {
                                catchChanceBonus = 0.1F;
                                FabricMod.LOGGER.info("[SERVER/RAID_END] Player {} wearing Raid Chestplate. Catch chance bonus +10%.", player.method_5477().getString());
                            }

                            // The catch screen rolls each throw from this seed, so the server knows which throw, if any, catches
                            long catchSeed = new Random().nextLong();
                            // Repeats the client's throws: the same seed gives the same sequence
                            // of nextFloat values. For example, three balls at 0.25 each succeed
                            // at least once with probability 1 - 0.75^3 ≈ 0.58.
                            Random catchRolls = new Random(catchSeed);
                            // A shiny attempt starts as allowed and skips the rolls, so it always
                            // catches.
                            boolean catchAllowed = wasShinyForCatchAttempt;
                            // Stops at the first successful throw, because only whether any throw
                            // succeeds matters here.
                            for (int throwIndex = 0; throwIndex < ballCount && !catchAllowed; throwIndex++) {
                                catchAllowed = catchRolls.nextFloat() < BASE_CATCH_CHANCE + catchChanceBonus;
                            }

                            UUID playersBossEntityUuid = state.getHistoricalBossEntityUuid(playerUuid);
                            // The screen is sent whether or not a catch is allowed, so the client
                            // can play out throws that all miss. A pending catch is recorded only
                            // when one succeeds. A player with no recorded boss entity gets no
                            // screen.
                            if (state.getOriginalBossPokemonTemplate() != null && playersBossEntityUuid != null) {
                                if (catchAllowed) {
                                    // Replaces any catch still pending for this player, so only
                                    // the newest one can be claimed.
                                    pendingCatchBossEntities.put(playerUuid, playersBossEntityUuid);
                                    pendingCatchTemplates.put(playerUuid, state.getOriginalBossPokemonTemplate());
                                    pendingCatchShiny.put(playerUuid, wasShinyForCatchAttempt);
                                }
                                // Sends the seed and the chestplate bonus so the client rolls the
                                // same throws that were just replayed above.
                                ServerPlayNetworking.send(player, new OpenRaidCatchScreenS2CPayload(
                                        state.getOriginalBossPokemonTemplate(),
                                        ballCount,
                                        playersBossEntityUuid,
                                        wasShinyForCatchAttempt,
                                        catchChanceBonus,
                                        catchSeed
                                ));
                                FabricMod.LOGGER.info("[SERVER/RAID_END] Sending OpenRaidCatchScreenS2CPayload to player {} (UUID: {}) with Pokemon {}. Shiny for catch: {}. Boss Entity UUID: {}. Ball Count: {}. Catch Chance Bonus: {}.",
                                        player.method_5477().getString(), player.method_5667().toString(), state.getOriginalBossPokemonTemplate().getSpecies().getTranslatedName(), wasShinyForCatchAttempt, playersBossEntityUuid, ballCount, catchChanceBonus);
                            } else {
                                FabricMod.LOGGER.warn("[SERVER/RAID_END] Cannot send OpenRaidCatchScreenS2CPayload: player {} offline, boss Pokemon is null or playersBossEntityUuid is null.", playerUuid);
                            }
                        }
                    }
                }

                // The summary is built for every end cause, not only a defeat. A timeout also
                // lists the damage dealt so far.
                String bossPokemonName = state.getOriginalBossPokemonTemplate().getSpecies().getTranslatedName().getString();
                StringBuilder raidEndMessage = new StringBuilder();
                raidEndMessage.append("§6").append(bossPokemonName).append(" Raid Ended!\n");
                raidEndMessage.append("§eTop damage list:\n");
                // Sorts the totals again to list the same top five in chat. Players who are
                // offline show as a placeholder name.
                List<Map.Entry<UUID, Long>> sortedDamageContributions = state.getPlayerDamageContributions().entrySet().stream()
                        .sorted(Map.Entry.<UUID, Long>comparingByValue().reversed())
                        .limit(5)
                        .collect(Collectors.toList());
                // A raid that ends with no credited damage, for example by timeout, prints a line
                // saying so instead of an empty list.
                if (sortedDamageContributions.isEmpty()) {
                    raidEndMessage.append("§7No damage dealt in this raid.");
                } else {
                    for (int i = 0; i < sortedDamageContributions.size(); i++) {
                        Map.Entry<UUID, Long> entry = sortedDamageContributions.get(i);
                        class_3222 player = server.method_3760().method_14602(entry.getKey());
                        String playerName = (player != null) ? player.method_5477().getString() : "Unknown Player";
                        raidEndMessage.append("§a").append(i + 1).append(". §f").append(playerName).append(" §a").append(entry.getValue()).append("\n");
                    }
                }

                // Every player who ever joined gets the HUD reset, not only those still battling
                // or ranked.
                Set<UUID> participantsToSendClearHud = new HashSet<>(state.getActiveParticipants());

                FabricMod.LOGGER.info("[SERVER/NETWORK] Raid participants {} to send ClearRaidHudS2CPayload: {}", raidId.toString(), participantsToSendClearHud);

                for (UUID playerUuid : participantsToSendClearHud) {
                    class_3222 player = server.method_3760().method_14602(playerUuid);
                    if (player != null) {
                        FabricMod.LOGGER.info("[SERVER/NETWORK] Sending ClearRaidHudS2CPayload to player {} (UUID: {}) for raid {}. Raid ended (cause: {}).",
                                player.method_5477().getString(), player.method_5667().toString(), raidId.toString(), cause.name());

                        // Zero HP and zero time are sent before the clear payload, so the client's
                        // bar and timer show zero even before the HUD is removed.
                        ServerPlayNetworking.send(player, new BossHpUpdatePayload(0, 0, raidId.toString()));
                        ServerPlayNetworking.send(player, new TurnTimerUpdatePayload(0L));
                        ServerPlayNetworking.send(player, new ClearRaidHudS2CPayload());

                        // Offline participants miss the summary. Nothing is queued for them.
                        player.method_43496(class_2561.method_43470(raidEndMessage.toString()));
                    } else {
                        FabricMod.LOGGER.info("[SERVER/NETWORK] Player (UUID: {}) is not online. Cannot send ClearRaidHudS2CPayload packets after raid {} ends.",
                                playerUuid.toString(), raidId.toString());
                    }
                }

                // The den is reset only in a world that is not client-side. It enters COOLDOWN
                // with its next event set to the current time from class_156.method_659 plus
                // FabricMod.RAID_ACTIVE_COOLDOWN_AFTER_START_MS.
                RaidDenBlockEntity raidDen = state.getRaidDen();
                if (raidDen != null && raidDen.method_10997() != null && !raidDen.method_10997().method_8608()) {
                    raidDen.setPokemon(null);
                    raidDen.setRaidDenState(RaidDenBlockEntity.RaidDenState.COOLDOWN);
                    raidDen.setNextEventTimestamp(class_156.method_659() + FabricMod.RAID_ACTIVE_COOLDOWN_AFTER_START_MS);
                    raidDen.setCurrentRaidId(null);
                    raidDen.setSpawnedBossEntityUUID(null);
                    raidDen.method_5431();

                    if (raidDen.method_10997() instanceof class_3218 serverWorld) {
                        // Sends a block update for the den's position with the same old and new
                        // state, so the changed block-entity data is pushed out.
                        serverWorld.method_8413(raidDen.method_11016(), raidDen.method_11010(), raidDen.method_11010(), 3);
                    }
                }
            }
            // Runs whether or not a server was found. The historical boss map is cleared only
            // here, after the catch screens have read it. The den's raid and boss ids are cleared
            // even when the branch above was skipped.
            state.playerToBossEntityMap.clear();
            state.getRaidDen().setCurrentRaidId(null);
            state.getRaidDen().setSpawnedBossEntityUUID(null);
            state.getRaidDen().method_5431();
        }
    }

    /**
     * Looks the entity up by its Minecraft UUID and removes it only if it is still a live
     * PokemonEntity. If it is missing or already removed, it only logs a warning. Worlds that are
     * not server worlds are skipped silently.
     */
    private static void removeBossEntityFromWorld(UUID entityUuid, class_1937 world, UUID raidId) {
        if (world instanceof class_3218 serverWorld) {
            class_1297 bossEntity = serverWorld.method_14190(entityUuid);
            if (bossEntity instanceof PokemonEntity && !bossEntity.method_31481()) {
                bossEntity.method_31472();
                FabricMod.LOGGER.info("Removed boss entity (Minecraft entity UUID: {}) for raid {}.", entityUuid.toString(), raidId.toString());
            } else {
                FabricMod.LOGGER.warn("Could not remove boss entity (Minecraft entity UUID: {}): entity does not exist or was already removed for raid {}.", entityUuid.toString(), raidId.toString());
            }
        }
    }

    /**
     * Finds the raid through the boss's model UUID. Damage counts only when the battle is one of
     * the raid's registered battles and the target is one of the raid's mapped boss entities; it
     * need not be the boss of that same battle. Example: raid HP 700 and a hit of 800 gives max(0,
     * -100) = 0. The attacker is credited all 800, and the raid ends as DEFEATED.
     */
    public static void handleBossDamage(@Nullable PokemonBattle battleContext, Pokemon pokemonModel, PokemonEntity targetPokemonEntity, int damageAmount, @Nullable UUID attackingPlayerId) {
        UUID raidId = bossPokemonModelIdToRaidIdMap.get(pokemonModel.getUuid());
        if (raidId == null) {
            FabricMod.LOGGER.warn("[SERVER/RAID_DMG] Received damage for boss entity (model UUID: {}), but no associated raid found in bossPokemonModelIdToRaidIdMap. Ignoring damage.", pokemonModel.getUuid().toString());
            return;
        }
        RaidBattleState state = activeRaids.get(raidId);
        if (state == null) {
            FabricMod.LOGGER.warn("[SERVER/RAID_DMG] Received damage for boss (raid ID: {}), but raid state is NULL. Ignoring damage.", raidId.toString());
            return;
        }

        // Both checks use containsValue, which scans every player entry, so the cost grows with
        // the number of players in the raid.
        boolean isValidBattleContext = battleContext != null &&
                state.getPlayerBattles().containsValue(battleContext) &&
                state.getPlayerToBossEntityMap().containsValue(targetPokemonEntity.method_5667());

        if (!isValidBattleContext) {
            FabricMod.LOGGER.warn("[SERVER/RAID_DMG] Ignoring damage for boss (model UUID: {}) in raid {}. Damage must come from an active raid battle. Battle context ID: {}. Target Boss Entity UUID: {}. Context valid: {}.",
                    pokemonModel.getUuid().toString(), raidId.toString(), (battleContext != null ? battleContext.getBattleId().toString() : "NULL"), (targetPokemonEntity != null ? targetPokemonEntity.method_5667().toString() : "NULL"), isValidBattleContext);

            return;
        }

        // Damage is credited before HP is subtracted, so the hit that ends the raid is already in
        // the totals that endRaid ranks.
        state.addPlayerDamage(attackingPlayerId, damageAmount);

        int newHp = state.getCurrentBossHp() - damageAmount;
        state.setCurrentBossHp(Math.max(0, newHp));

        // The HP update goes out before endRaid, so clients briefly get the final value, for
        // example 0, before the HUD clear arrives.
        sendBossHpUpdate(raidId, state.getCurrentBossHp(), state.getMaxBossHp());

        if (state.getCurrentBossHp() <= 0) {
            endRaid(raidId, RaidEndCause.DEFEATED);
        }
    }

    /**
     * Handles every faint in any battle, including the player's own Pokemon. The raid lookup
     * filters those out: their model UUID is not mapped and their entity is not a recorded boss.
     * For a boss faint, it ends that battle and deducts the boss's max health from the raid HP. It
     * then ends the raid, or respawns the boss for the same player after 500 ms if they still have
     * a Pokemon that has not fainted.
     */
    public static void onBattleFainted(BattleFaintedEvent event) {
        BattlePokemon faintedBattlePokemon = event.getKilled();
        if (faintedBattlePokemon == null || faintedBattlePokemon.getEntity() == null) return;

        PokemonEntity faintedPokemonEntity = faintedBattlePokemon.getEntity();
        Pokemon faintedPokemonModel = faintedPokemonEntity.getPokemon();
        UUID raidId = bossPokemonModelIdToRaidIdMap.get(faintedPokemonModel.getUuid());

        // Falls back to a scan for the rare case where the fainted boss's model UUID is no longer
        // mapped. The battle must belong to the raid and the entity must be one of the raid's
        // recorded bosses.
        if (raidId == null) {
            for (Map.Entry<UUID, RaidBattleState> entry : activeRaids.entrySet()) {
                if (entry.getValue().getPlayerBattles().containsValue(event.getBattle()) && entry.getValue().getPlayerToBossEntityMap().containsValue(faintedPokemonEntity.method_5667())) {
                    raidId = entry.getKey();
                    break;
                }
            }
            if (raidId == null) {
                FabricMod.LOGGER.warn("Fainted entity (model UUID: {} / entity UUID: {}) not associated with an active raid. Ignoring fainted event.", faintedPokemonModel != null ? faintedPokemonModel.getUuid().toString() : "N/A", faintedPokemonEntity.method_5667());
                return;
            }
        }

        RaidBattleState state = activeRaids.get(raidId);
        if (state == null) {
            FabricMod.LOGGER.warn("Fainted entity (model UUID: {} / entity UUID: {}) for raid {}, but raid state is NULL. Ignoring fainted event.", faintedPokemonModel != null ? faintedPokemonModel.getUuid().toString() : "N/A", faintedPokemonEntity.method_5667(), raidId);
            return;
        }

        // Matches on battle id to find which player's battle this was. If no player matches, the
        // faint is ignored.
        UUID playerUuidInBattle = null;
        for (Map.Entry<UUID, PokemonBattle> entry : state.getPlayerBattles().entrySet()) {
            if (entry.getValue().getBattleId().equals(event.getBattle().getBattleId())) {
                playerUuidInBattle = entry.getKey();
                break;
            }
        }

        if (playerUuidInBattle == null) {
            FabricMod.LOGGER.warn("BattleFainted event for battle {} does not correspond to any active player battle in RaidBattleState {}. Ignoring.", event.getBattle().getBattleId(), state.getRaidId());
            return;
        }

        // The battle is ended here. It stays in playerBattles until removePlayerBattle at the end,
        // which matters for the deduction below.
        if (!event.getBattle().getEnded()) {
            event.getBattle().end();
            FabricMod.LOGGER.info("Ended player battle (ID: {}) for player {} after boss fainted in raid {}.", event.getBattle().getBattleId(), playerUuidInBattle, raidId);
        }

        // The fainting blow is not reported as damage, so deduct the boss's max health from the raid HP
        if (state.getCurrentBossHp() > 0) {
            // For example, a boss with a max health of 120 and a raid HP of 500 leaves 380; a raid
            // HP of 90 would clamp to 0. This must happen before removePlayerBattle, because
            // handleBossDamage accepts only battles that are still registered.
            int finalDamageToDeduct = faintedPokemonModel.getMaxHealth();
            FabricMod.LOGGER.info("[RAID_FINAL_BLOW_FIX] Boss Cobblemon fainted, raid HP still > 0. Deducting missing damage: {} from raid HP {}.",
                    finalDamageToDeduct, state.getCurrentBossHp());
            handleBossDamage(event.getBattle(), faintedPokemonModel, faintedPokemonEntity, finalDamageToDeduct, playerUuidInBattle);

            // When HP reaches zero, handleBossDamage has already called endRaid, so the second
            // call here finds no state and returns at once.
            if (state.getCurrentBossHp() <= 0) {
                FabricMod.LOGGER.info("[RAID_FINAL_BLOW_FIX] Raid boss defeated after final blow deduction. Ending raid.");
                endRaid(raidId, RaidEndCause.DEFEATED);
                // By this point endRaid has already removed the battle, so this only tries again
                // to despawn the recorded boss entity.
                state.removePlayerBattle(playerUuidInBattle);
                return;
            }
        }

        // Handles the case where the raid HP is still above zero after the deduction; otherwise
        // flow falls through to the battle removal at the end.
        if (state.getCurrentBossHp() > 0) {
            FabricMod.LOGGER.info("Raid boss (model UUID: {}) fainted in Cobblemon in battle {}, but global raid HP is still ({}). Planning respawn FOR THIS PLAYER ({}).", faintedPokemonModel != null ? faintedPokemonModel.getUuid().toString() : "N/A", event.getBattle().getBattleId(), state.getCurrentBossHp(), playerUuidInBattle);
            UUID finalPlayerUuidInBattle = playerUuidInBattle;
            class_1937 world = state.getRaidDen().method_10997();
            RaidDenBlockEntity raidDen = state.getRaidDen();
            Pokemon originalBossPokemonTemplate = state.getOriginalBossPokemonTemplate();
            UUID finalRaidId = raidId;
            MinecraftServer server = world.method_8503();
            class_3222 playerToRespawnBossFor = (server != null) ? server.method_3760().method_14602(finalPlayerUuidInBattle) : null;
            if (playerToRespawnBossFor != null && world instanceof class_3218 serverWorld) {
                // This check runs immediately, before anything is scheduled. The scheduled task
                // below only checks again that the raid still exists.
                RaidBattleState currentStateAfterDelay = activeRaids.get(finalRaidId);
                if (currentStateAfterDelay == null || currentStateAfterDelay.getCurrentBossHp() <= 0) {
                    FabricMod.LOGGER.info("Raid {} is no longer active or boss is defeated after delay. Not respawning boss for player {}.", finalRaidId, playerToRespawnBossFor.method_5477().getString());
                    state.removePlayerBattle(finalPlayerUuidInBattle);
                    return;
                }
                // Uses the same rule as startCobblemonBattle: a party needs at least one Pokemon
                // that has not fainted.
                PartyStore playerParty = Cobblemon.INSTANCE.getStorage().getParty(playerToRespawnBossFor);
                boolean hasActivePokemonInParty = false;
                if (playerParty != null) {
                    for (Pokemon p : playerParty.toGappyList()) {
                        if (p != null && !p.isFainted()) {
                            hasActivePokemonInParty = true;
                            break;
                        }
                    }
                }

                // A player with no usable Pokemon leaves the raid's battles. They stay in the
                // participant set, so endRaid still clears their HUD.
                if (!hasActivePokemonInParty) {
                    FabricMod.LOGGER.info("[SERVER/RAID] Player {} has no active Pokemon to battle. Not respawning boss entity.", playerToRespawnBossFor.method_5477().getString());
                    playerToRespawnBossFor.method_43496(class_2561.method_43470("§cEvery of your pokemon is fainted! You can't continue the raid."));
                    state.removePlayerBattle(finalPlayerUuidInBattle);
                    return;
                }

                // Waits 500 ms on the scheduler thread, then does the spawn and battle start on
                // the server thread. By then the removePlayerBattle call below has already run, so
                // the player's slot is free when startCobblemonBattle checks it.
                scheduler.schedule(() -> {
                    server.execute(() -> {
                        // The raid may have ended during the delay, in which case nothing is
                        // spawned.
                        if (!activeRaids.containsKey(finalRaidId)) {
                            return;
                        }
                        // The shared template is healed and marked uncatchable before being sent
                        // out. The same is done again on the spawned entity's own Pokemon.
                        originalBossPokemonTemplate.heal();
                        originalBossPokemonTemplate.getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
                        // The boss spawns at the block one above the den.
                        class_243 spawnVec = class_243.method_24955(raidDen.method_11016().method_10086(1));
                        PokemonEntity newBossEntity = originalBossPokemonTemplate.sendOut(serverWorld, spawnVec, null, (PokemonEntity sentEntity) -> {
                            FabricMod.LOGGER.info("[SERVER] Boss Pokemon sent out callback for NEW PokemonEntity {} for player {}. Raid ID {}.", sentEntity.method_5667(), playerToRespawnBossFor.method_5477().getString(), finalRaidId);
                            return null;
                        });
                        if (newBossEntity != null) {
                            if (newBossEntity.getPokemon() != null) {
                                newBossEntity.getPokemon().heal();
                                newBossEntity.getPokemon().getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
                                FabricMod.LOGGER.info("[DIAG] Explicitly healed Pokemon in new boss entity (UUID: {}) after spawning. New HP: {}/{}, Fainted: {}.",
                                        newBossEntity.getPokemon().getUuid(), newBossEntity.getPokemon().getCurrentHealth(), newBossEntity.getPokemon().getMaxHealth(), newBossEntity.getPokemon().isFainted());
                            }
                            // Maps the new boss's model UUID so startCobblemonBattle and
                            // handleBossDamage can find the raid. Entries for earlier bosses stay
                            // until endRaid removes all of them.
                            bossPokemonModelIdToRaidIdMap.put(newBossEntity.getPokemon().getUuid(), finalRaidId);
                            // The player may have left or died during the 500 ms delay. In that
                            // case the boss stays spawned but no battle starts.
                            if (playerToRespawnBossFor != null && !playerToRespawnBossFor.method_31481() && playerToRespawnBossFor.method_5805()) {
                                // On success, startCobblemonBattle records the new battle and
                                // entity, and it also restarts the raid's 60-second timer.
                                startCobblemonBattle(playerToRespawnBossFor, newBossEntity);
                                playerToRespawnBossFor.method_43496(class_2561.method_43470("§eBoss respawned!"));
                                FabricMod.LOGGER.info("Successfully respawned raid boss for raid {} and started a new battle for player {}.", finalRaidId, playerToRespawnBossFor.method_5477().getString());
                            } else {
                                FabricMod.LOGGER.warn("Could not start new battle for player {} after boss respawn: player is null/removed/dead.", playerToRespawnBossFor != null ? playerToRespawnBossFor.method_5477().getString() : "NULL");
                            }
                        } else {
                            FabricMod.LOGGER.error("Failed to respawn raid boss for raid {}: new boss entity is null after sendOut() for player {}.", finalRaidId, playerToRespawnBossFor.method_5477().getString());
                        }
                    });
                }, 500, TimeUnit.MILLISECONDS);
            } else {
                FabricMod.LOGGER.warn("Could not schedule respawn for raid {}: player {} is not online or world is null. Server: {}, World: {}.", finalRaidId, finalPlayerUuidInBattle, server == null ? "NULL" : "OK", world == null ? "NULL" : "OK");
            }
        }
        // Runs on every path that reaches here, including when a respawn was scheduled. It ends
        // the battle and despawns the boss entity that fainted.
        state.removePlayerBattle(playerUuidInBattle);
    }


    /**
     * Finds the raid and the player by battle id, ends the battle and removes it. If the raid HP
     * has already reached zero, the raid ends. Otherwise the player is only told to attack again;
     * this path spawns no new boss.
     */
    public static void onBattleVictory(BattleVictoryEvent event) {
        UUID raidId = null;
        UUID playerUuidInBattle = null;

        for (Map.Entry<UUID, RaidBattleState> raidEntry : activeRaids.entrySet()) {
            for (Map.Entry<UUID, PokemonBattle> playerBattleEntry : raidEntry.getValue().getPlayerBattles().entrySet()) {
                if (playerBattleEntry.getValue().getBattleId().equals(event.getBattle().getBattleId())) {
                    raidId = raidEntry.getKey();
                    playerUuidInBattle = playerBattleEntry.getKey();
                    break;
                }
            }
            if (raidId != null) break;
        }

        if (raidId == null || playerUuidInBattle == null) {
            FabricMod.LOGGER.warn("Ended battle (ID: {}) not associated with an active raid or player. Ignoring victory event.", event.getBattle().getBattleId());
            return;
        }

        RaidBattleState state = activeRaids.get(raidId);
        // The raid may have been removed between the scan and this lookup. In that case the
        // victory is dropped.
        if (state == null) {
            return;
        }

        if (!event.getBattle().getEnded()) {
            event.getBattle().end();
            FabricMod.LOGGER.info("Ended player battle (ID: {}) for player {} after victory in raid {}.", event.getBattle().getBattleId(), playerUuidInBattle, raidId);
        }

        state.removePlayerBattle(playerUuidInBattle);

        if (state.getCurrentBossHp() <= 0) {
            FabricMod.LOGGER.info("Cobblemon declared victory for raid {} as expected (raid HP <= 0).", state.getRaidId().toString());
            endRaid(state.getRaidId(), RaidEndCause.DEFEATED);
        } else {
            FabricMod.LOGGER.info("Cobblemon declared victory for player {} in raid {} (battle ID: {}), but global raid HP is {}. Raid continues. Player can attack again.", playerUuidInBattle, state.getRaidId().toString(), event.getBattle().getBattleId(), state.getCurrentBossHp());
            // Uses the stored server reference rather than the den's world. A player who is
            // offline gets no message.
            class_3222 player = FabricMod.currentServer.method_3760().method_14602(playerUuidInBattle);
            if (player != null) {
                player.method_43496(class_2561.method_43470("§aBoss has been deafeaten! Atack again!"));
            }
        }
    }


    /**
     * Returns false after ending and removing the player's raid battle. Returns true when the
     * battle is not this player's current raid battle, or when the raid vanished between the scan
     * and the lookup.
     */
    public static boolean onBattleFled(PokemonBattle battle, class_3222 player) {
        UUID raidId = null;
        UUID playerUuid = player.method_5667();

        for (Map.Entry<UUID, RaidBattleState> raidEntry : activeRaids.entrySet()) {
            // The battle must be the one currently registered for this player. An older battle id
            // from the same player does not match.
            if (raidEntry.getValue().getPlayerBattles().containsKey(playerUuid) &&
                    raidEntry.getValue().getPlayerBattles().get(playerUuid).getBattleId().equals(battle.getBattleId())) {
                raidId = raidEntry.getKey();
                break;
            }
        }

        if (raidId == null) {
            FabricMod.LOGGER.warn("Player {} fled from battle (ID: {}) not associated with an active raid. Ignoring flee event.", player.method_5477().getString(), battle.getBattleId());
            return true;
        }

        RaidBattleState state = activeRaids.get(raidId);
        if (state != null) {
            if (!battle.getEnded()) {
                battle.end();
                FabricMod.LOGGER.info("Ended player battle (ID: {}) for player {} after fleeing from raid {}.", battle.getBattleId(), player.method_5477().getString(), raidId);
            }
            // Fleeing ends only this player's battle and despawns their boss. The raid keeps
            // running, and the player stays in the participant set.
            state.removePlayerBattle(playerUuid);
            player.method_43496(class_2561.method_43470("§cFled from raid."));
            return false;
        }
        return true;
    }


    /**
     * Sends to every online player within 100 blocks of the den, whether or not they are
     * participants. Nothing is sent once the raid is no longer in activeRaids.
     */
    public static void sendBossHpUpdate(UUID raidId, int currentHp, int maxHp) {
        MinecraftServer server = FabricMod.currentServer;
        if (server == null) {
            FabricMod.LOGGER.warn("Could not send boss HP update: Server instance is null (for raid {}).", raidId.toString());
            return;
        }
        // One payload object is built and sent to every player who qualifies.
        BossHpUpdatePayload payload = new BossHpUpdatePayload(currentHp, maxHp, raidId.toString());
        server.method_3760().method_14571().forEach(player -> {
            if (isPlayerInRaid(player, raidId)) {
                ServerPlayNetworking.send(player, payload);
            }
        });
        FabricMod.LOGGER.debug("Sent BossHpUpdate for Raid {} (HP: {}/{}) to relevant players.", raidId.toString(), currentHp, maxHp);
    }

    /**
     * Runs on the scheduler thread every 100 ms while a timer is active. The same 100-block rule
     * picks who receives it.
     */
    public static void sendTurnUpdate(UUID raidId, long remainingTimeMs) {
        MinecraftServer server = FabricMod.currentServer;
        if (server == null) {
            FabricMod.LOGGER.warn("Could not send turn update: Server instance is null (for raid {}).", raidId.toString());
            return;
        }
        TurnTimerUpdatePayload payload = new TurnTimerUpdatePayload(remainingTimeMs);
        server.method_3760().method_14571().forEach(player -> {
            if (isPlayerInRaid(player, raidId)) {
                ServerPlayNetworking.send(player, payload);
            }
        });
        FabricMod.LOGGER.debug("Sent TurnUpdate for Raid {} (Remaining: {}ms) to relevant players.", raidId.toString(), remainingTimeMs);
    }

    /**
     * True from startRaid until the start of endRaid.
     */
    public static boolean isRaidActive(UUID raidId) {
        return activeRaids.containsKey(raidId);
    }

    public static void updateRaidBossPokemonModelUUID(UUID raidId, UUID bossPokemonModelUUID) {
        RaidBattleState state = activeRaids.get(raidId);
        if (state != null) {
            FabricMod.LOGGER.info("Updated boss Pokemon model UUID for raid {} to {}. (Method does not change state)", raidId.toString(), bossPokemonModelUUID.toString());
        } else {
            FabricMod.LOGGER.warn("Attempted to update boss Pokemon model UUID for non-existent raid {}.", raidId.toString());
        }
    }

    /**
     * Returns the live state, not a copy, so changes made through it affect the running raid.
     */
    @Nullable
    public static RaidBattleState getRaidState(UUID raidId) {
        return activeRaids.get(raidId);
    }

    /**
     * Replaces any running timer. startCobblemonBattle calls this with 60 on every successful
     * start, so each new battle moves the whole raid's deadline to 60 seconds from that moment.
     * When the deadline passes, the raid ends with TIMEOUT.
     */
    public static void scheduleTurnTimer(UUID raidId, int seconds) {
        RaidBattleState state = activeRaids.get(raidId);
        if (state == null) {
            FabricMod.LOGGER.warn("Could not schedule timer: Raid {} not found.", raidId.toString());
            return;
        }

        state.cancelTurnTimer();

        // Multiplying by 1000L keeps the arithmetic in long, so a large seconds value cannot
        // overflow an int.
        state.setTurnEndTime(System.currentTimeMillis() + (seconds * 1000L));

        // Ticks every 100 ms; ends the raid once the turn time runs out
        state.turnTimerFuture = scheduler.scheduleAtFixedRate(() -> {
            // The first tick runs with no delay, so clients get the full remaining time at once.
            long remainingTimeMs = state.getTurnEndTime() - System.currentTimeMillis();
            if (remainingTimeMs <= 0) {
                FabricMod.LOGGER.info("Turn timer for Raid {} expired. Forcing turn end.", raidId.toString());
                sendTurnUpdate(raidId, 0);
                // The expired task cancels its own repeating schedule and passes endRaid to the
                // server thread instead of ending the raid from the scheduler thread.
                state.cancelTurnTimer();
                FabricMod.currentServer.execute(() -> endRaid(raidId, RaidEndCause.TIMEOUT));
            } else {
                sendTurnUpdate(raidId, remainingTimeMs);

            }
        }, 0, 100, TimeUnit.MILLISECONDS);
        FabricMod.LOGGER.info("Scheduled turn timer for Raid {} ({} seconds).", raidId.toString(), seconds);
    }

    /**
     * Being in the raid means being near it: straight-line distance under 100 blocks from the
     * den's position. Joining the raid is not required.
     */
    private static boolean isPlayerInRaid(class_3222 player, UUID raidId) {
        RaidBattleState state = activeRaids.get(raidId);
        if (state == null) return false;
        class_2338 denPos = state.getRaidDen().method_11016();
        double distance = player.method_19538().method_1022(denPos.method_46558());
        return distance < 100.0;
    }

    @Nullable
    public static UUID getBossPokemonEntityUUID(UUID raidId) {
        return null;
    }

    /**
     * Each check must pass or the player gets a message and nothing changes. The boss must map to
     * a running raid, the player must have no battle in it, the party must have a Pokemon that has
     * not fainted, and the boss must still be alive in the world. The boss is then marked
     * uncatchable and healed, and a singles PvE battle starts. On success the battle is registered
     * and the raid timer restarts.
     */
    public static void startCobblemonBattle(class_3222 player, PokemonEntity bossEntity) {
        UUID raidId = bossPokemonModelIdToRaidIdMap.get(bossEntity.getPokemon().getUuid());

        if (raidId == null) {
            FabricMod.LOGGER.warn("Attempted to start Cobblemon battle for entity (model UUID: {}) not associated with any active raid. This may happen if the raid has already ended or was not properly started.",
                    bossEntity.getPokemon() != null ? bossEntity.getPokemon().getUuid().toString() : "N/A");
            player.method_43496(class_2561.method_43470("§cCan't start the raid: Raid isn't active."));
            return;
        }

        RaidBattleState state = activeRaids.get(raidId);
        if (state == null) {
            FabricMod.LOGGER.warn("Raid state not found for raid ID {} and entity (model UUID: {}). Cannot start battle.",
                    raidId.toString(), bossEntity.getPokemon() != null ? bossEntity.getPokemon().getUuid().toString() : "N/A");
            player.method_43496(class_2561.method_43470("§cCan't start the raid"));
            return;
        }

        // One battle per player per raid. The check uses the raid found through this boss, so a
        // battle in another raid is not detected here.
        if (state.getPlayerBattles().containsKey(player.method_5667())) {
            FabricMod.LOGGER.info("Player {} is already in an active battle for raid {}. Not starting a new one.", player.method_5477().getString(), raidId.toString());
            player.method_43496(class_2561.method_43470("§cCan't attack 2 raids at the same time"));
            return;
        }

        try {
            PartyStore playerParty = Cobblemon.INSTANCE.getStorage().getParty(player);
            boolean hasActivePokemonInParty = false;
            Pokemon playerLeadPokemon = null;

            if (playerParty != null) {
                // The first Pokemon in party order that has not fainted leads. toGappyList
                // includes empty slots as null, and those are skipped.
                for (Pokemon p : playerParty.toGappyList()) {
                    if (p != null && !p.isFainted()) {
                        hasActivePokemonInParty = true;
                        playerLeadPokemon = p;
                        break;
                    }
                }
            }

            if (!hasActivePokemonInParty) {
                player.method_43496(class_2561.method_43470("§cEvery of your pokemon is fainted! You can't continue the raid."));
                FabricMod.LOGGER.warn("Player {} attempted to start a raid battle without any active Pokemon in their party.", player.method_5477().getString());
                return;
            }

            FabricMod.LOGGER.info("[DIAG] Player's chosen lead Pokemon for battle: {} (UUID: {}), HP: {}/{}, Fainted: {}.",
                    playerLeadPokemon.getSpecies().getTranslatedName(), playerLeadPokemon.getUuid().toString(),
                    playerLeadPokemon.getCurrentHealth(), playerLeadPokemon.getMaxHealth(), playerLeadPokemon.isFainted());

            PokemonEntity currentBossEntityForBattle;
            // Fetches the entity again by its UUID, so a stale reference to a removed or dead boss
            // is rejected instead of battled.
            if (bossEntity.method_37908() instanceof class_3218 serverWorld) {
                class_1297 fetchedEntity = serverWorld.method_14190(bossEntity.method_5667());
                if (fetchedEntity instanceof PokemonEntity && fetchedEntity.method_5805() && !fetchedEntity.method_31481()) {
                    currentBossEntityForBattle = (PokemonEntity) fetchedEntity;
                    FabricMod.LOGGER.info("[DIAG] Re-fetched boss entity from world for battle: {}. Is alive: {}. Is removed: {}.",
                            currentBossEntityForBattle.method_5667(), currentBossEntityForBattle.method_5805(), currentBossEntityForBattle.method_31481());
                } else {
                    FabricMod.LOGGER.error("[SERVER] Re-fetched boss entity for raid {} is invalid (null, not PokemonEntity, not alive or removed). Cannot start battle.", raidId);
                    player.method_43496(class_2561.method_43470("§cError"));
                    return;
                }
            } else {
                FabricMod.LOGGER.error("[SERVER] World is not a ServerWorld for boss entity in raid {}. Cannot start battle.", raidId);
                player.method_43496(class_2561.method_43470("§cError"));
                return;
            }

            FabricMod.LOGGER.info("[DIAG] Boss Pokemon entity state before BattleBuilder: {} (model UUID: {}), HP: {}/{}, Alive: {}, Removed: {}.",
                    currentBossEntityForBattle.getExposedSpecies().getTranslatedName(),
                    currentBossEntityForBattle.getPokemon() != null ? currentBossEntityForBattle.getPokemon().getUuid().toString() : "N/A",
                    currentBossEntityForBattle.method_6032(), currentBossEntityForBattle.method_6063(), currentBossEntityForBattle.method_5805(), currentBossEntityForBattle.method_31481());

            if (currentBossEntityForBattle.getPokemon() != null) {
            currentBossEntityForBattle.getPokemon().getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
                FabricMod.LOGGER.info("[DIAG] Set uncatchable flag for Pokemon in boss entity (UUID: {}). Current HP: {}/{}, Fainted: {}.",
                        currentBossEntityForBattle.getPokemon().getUuid(), currentBossEntityForBattle.getPokemon().getCurrentHealth(), currentBossEntityForBattle.getPokemon().getMaxHealth(), currentBossEntityForBattle.getPokemon().isFainted());
            }


            BattleFormat singlesFormat = BattleFormat.Companion.getGEN_9_SINGLES();

            // Heals the boss so each player's battle starts at full health. The raid's pooled HP
            // is tracked separately and is not reset.
            currentBossEntityForBattle.getPokemon().heal();
            FabricMod.LOGGER.info("[DIAG] Healed Pokemon in boss entity (UUID: {}) just before BattleBuilder. New HP: {}/{}, Fainted: {}.",
                    currentBossEntityForBattle.getPokemon().getUuid(), currentBossEntityForBattle.getPokemon().getCurrentHealth(), currentBossEntityForBattle.getPokemon().getMaxHealth(), currentBossEntityForBattle.getPokemon().isFainted());

            BattleStartResult result = BattleBuilder.INSTANCE.pve(
                    player,
                    currentBossEntityForBattle,
                    playerLeadPokemon.getUuid(),
                    singlesFormat,
                    false,
                    false,
                    20.0f,
                    playerParty
            );

            // The battle is registered only on success. Nothing in the raid state changes on
            // failure apart from possibly removing the mapping below.
            result.ifSuccessful(actualBattle -> {
                        state.addPlayerBattle(player.method_5667(), actualBattle, currentBossEntityForBattle.method_5667());
                        // Sets the raid mapping again for this boss's model UUID, so later damage
                        // from this battle reaches the raid.
                        bossPokemonModelIdToRaidIdMap.put(currentBossEntityForBattle.getPokemon().getUuid(), raidId);
                        FabricMod.LOGGER.info("Mapped NEW boss model UUID {} to raid ID {}. New entity UUID: {}. Added battle for player {}.",
                                currentBossEntityForBattle.getPokemon().getUuid().toString(), raidId.toString(), currentBossEntityForBattle.method_5667().toString(), player.method_5477().getString());
                        // Joining adds the player to the participant set, so they later receive
                        // the raid-end HUD clear and summary.
                        state.addParticipant(player.method_5667());
                        FabricMod.LOGGER.info("[SERVER] Cobblemon battle started for player {} in raid {}. Battle ID: {}. Boss entity UUID: {}.",
                                player.method_5477().getString(), raidId.toString(), actualBattle.getBattleId().toString(), currentBossEntityForBattle.method_5667().toString());
                        // Every new battle resets the single raid-wide timer, not a timer for each
                        // player.
                        scheduleTurnTimer(raidId, 60);
                        return null;
                    })
                    .ifErrored(error -> {
                        // Collects every battle-specific and general error, phrased for this
                        // player, into one message for the log and the chat.
                        StringBuilder detailedErrorMessage = new StringBuilder();
                        detailedErrorMessage.append("Errors during Cobblemon battle start:");

                        error.getErrors().forEach(battleStartError -> {
                            String msg = battleStartError.getMessageFor(player).getString();
                            detailedErrorMessage.append("\n - ").append(msg);
                        });

                        error.getGeneralErrors().forEach(generalError -> {
                            String msg = generalError.getMessageFor(player).getString();
                            detailedErrorMessage.append("\n - General: ").append(msg);
                        });

                        // If the length still equals the header, no error lines were added, so a
                        // generic line is appended.
                        if (detailedErrorMessage.length() == "Errors during Cobblemon battle start:".length()) {
                            detailedErrorMessage.append("\n - Unknown error (no detailed info from BattleStartResult).");
                        }
                        FabricMod.LOGGER.error("[SERVER] Failed to start Cobblemon battle for player {} in raid {}: {}", player.method_5477().getString(), raidId.toString(), detailedErrorMessage.toString());

                        // The boss mapping is dropped only when the raid has no battles left, so a
                        // failed start does not cut damage routing for other players' battles.
                        if (bossEntity.getPokemon() != null && state.getPlayerBattles().isEmpty()) {
                            bossPokemonModelIdToRaidIdMap.remove(bossEntity.getPokemon().getUuid());
                        }
                        player.method_43496(class_2561.method_43470("§cCan't start the fight: " + detailedErrorMessage.toString()));
                        return null;
                    });

        } catch (Exception e) {
            // Unlike the errored branch, this one removes the boss's mapping whether or not other
            // battles remain.
            FabricMod.LOGGER.error("[SERVER] Error starting Cobblemon battle for player {} in raid {}: {}", player.method_5477().getString(), raidId.toString(), e.getMessage());
            e.printStackTrace();
            player.method_43496(class_2561.method_43470("§cError."));
            if (bossEntity.getPokemon() != null) {
                bossPokemonModelIdToRaidIdMap.remove(bossEntity.getPokemon().getUuid());
            }
        }
    }


    /**
     * Acts only when a matching pending catch exists and the boss entity UUID matches. The Pokemon
     * and shiny flag sent by the client are ignored. The stored template and the shiny result from
     * endRaid are used instead. Each pending catch can be claimed once; a second report finds
     * nothing and is ignored.
     */
    public static void onCatchSuccessful(class_3222 player, Pokemon caughtPokemonFromClient, UUID bossEntityUuid, boolean wasShinyForCatchAttempt) {
        FabricMod.LOGGER.info("[SERVER/CATCH] Player {} reported catching Pokemon {}. Was shiny for catch attempt: {}. Historical Boss Entity UUID: {}.",
                player.method_5477().getString(), caughtPokemonFromClient.getSpecies().getTranslatedName(), wasShinyForCatchAttempt, bossEntityUuid);

        UUID playerId = player.method_5667();
        UUID expectedBossEntityUuid = pendingCatchBossEntities.get(playerId);
        Pokemon catchTemplate = pendingCatchTemplates.get(playerId);
        Boolean expectedShiny = pendingCatchShiny.get(playerId);
        if (expectedBossEntityUuid == null || catchTemplate == null || expectedShiny == null || bossEntityUuid == null || !expectedBossEntityUuid.equals(bossEntityUuid)) {
            FabricMod.LOGGER.warn("[SERVER/CATCH] Player {} reported a catch for boss entity {} without a matching catch attempt. Ignoring.",
                    player.method_5477().getString(), bossEntityUuid);
            return;
        }
        // The record is removed before storage is attempted, so a storage failure still uses it
        // up.
        pendingCatchBossEntities.remove(playerId);
        pendingCatchTemplates.remove(playerId);
        pendingCatchShiny.remove(playerId);
        boolean shinyForCatch = expectedShiny;

        // Rebuild the Pokemon from NBT so the server stores its own copy
        Pokemon serverSideCaughtPokemon;
        // Makes a copy through an NBT round trip with a new UUID, so each catch is a separate
        // Pokemon even though several players are offered the same template. If the copy fails,
        // the shared template itself is stored.
        try {
            class_2487 pokemonNbt = catchTemplate.saveToNBT(player.method_5682().method_30611(), new class_2487());
            serverSideCaughtPokemon = Pokemon.Companion.loadFromNBT(player.method_5682().method_30611(), pokemonNbt);
            serverSideCaughtPokemon.setUuid(UUID.randomUUID());
            serverSideCaughtPokemon.setShiny(shinyForCatch);
            FabricMod.LOGGER.info("[SERVER/CATCH] Successfully reconstructed Pokemon {} from NBT on server side. UUID: {}. Shiny: {}.",
                    serverSideCaughtPokemon.getSpecies().getTranslatedName(), serverSideCaughtPokemon.getUuid(), serverSideCaughtPokemon.getShiny());
        } catch (Exception e) {
            FabricMod.LOGGER.error("[SERVER/CATCH] Error reconstructing Pokemon from NBT. Using directly received Pokemon. Error: {}", e.getMessage());
            e.printStackTrace();
            serverSideCaughtPokemon = catchTemplate;
            serverSideCaughtPokemon.setShiny(shinyForCatch);
        }

        try {
            PartyStore playerParty = Cobblemon.INSTANCE.getStorage().getParty(player);
            // When the party's size() is below 6 the catch goes to the party; otherwise it goes to
            // the PC.
            if (playerParty != null && playerParty.size() < 6) {
                playerParty.add(serverSideCaughtPokemon);
                player.method_43496(class_2561.method_43470("§aYou've caught " + serverSideCaughtPokemon.getSpecies().getTranslatedName().getString() + "! Has been added to your party."));
                FabricMod.LOGGER.info("[SERVER/CATCH] Added Pokemon {} to player {}'s party.", serverSideCaughtPokemon.getSpecies().getTranslatedName().getString(), player.method_5477().getString());
            } else {
                Cobblemon.INSTANCE.getStorage().getPC(player).add(serverSideCaughtPokemon);
                player.method_43496(class_2561.method_43470("§aYou've caught " + serverSideCaughtPokemon.getSpecies().getTranslatedName().getString() + "! Has been added to your PC."));
                FabricMod.LOGGER.info("[SERVER/CATCH] Added Pokemon {} to player {}'s PC.", serverSideCaughtPokemon.getSpecies().getTranslatedName().getString(), player.method_5477().getString());
            }

            // Looks for a running raid where this player's last boss is the caught entity. endRaid
            // removes the raid and clears these maps, so once the raid has ended nothing is found
            // and only a warning is logged.
            RaidBattleState raidStateToUpdate = null;

            for (Map.Entry<UUID, RaidBattleState> entry : activeRaids.entrySet()) {
                if (entry.getValue().getPlayerToBossEntityMap().containsKey(player.method_5667()) &&
                        bossEntityUuid.equals(entry.getValue().getPlayerToBossEntityMap().get(player.method_5667()))) {
                    raidStateToUpdate = entry.getValue();
                    break;
                }
            }

            if (raidStateToUpdate != null) {
                // Removes the entries directly, without ending a battle or despawning an entity as
                // removePlayerBattle would.
                raidStateToUpdate.playerBattles.remove(player.method_5667());
                raidStateToUpdate.playerToBossEntityMap.remove(player.method_5667());
                FabricMod.LOGGER.info("[SERVER/CATCH] Cleared player battle state {} after catch.", player.method_5477().getString());
            } else {
                FabricMod.LOGGER.warn("[SERVER/CATCH] No active raid or association with historical boss entity {} found for player {} after catch. Player battle state might have already been cleared (e.g., after raid end).",
                        bossEntityUuid, player.method_5477().getString());
            }

        } catch (Exception e) {
            FabricMod.LOGGER.error("[SERVER/CATCH] Error adding Pokemon {} to player {}'s storage: {}", serverSideCaughtPokemon.getSpecies().getTranslatedName(), player.method_5477().getString(), e.getMessage());
            player.method_43496(class_2561.method_43470("§cStorage error."));
            e.printStackTrace();
        }
    }

    /**
     * Registers the handler for the client's catch report. The work runs on the server thread
     * through execute, not on the thread that received the packet, so the raid maps are never
     * touched from the networking side.
     */
    public static void registerPackets() {
        ServerPlayNetworking.registerGlobalReceiver(CatchSuccessfulC2SPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                onCatchSuccessful(context.player(), payload.caughtPokemon(), payload.bossEntityUuid(), payload.wasShinyForCatchAttempt());
            });
        });
        FabricMod.LOGGER.info("[SERVER/PACKETS] Registered CatchSuccessfulC2SPayload.");
    }
}
