package com.cobblemon.raidden.fabric.block.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;
import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.RaidBattleManager;
import com.cobblemon.raidden.fabric.util.PokemonGeneratorUtil;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_5558;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity that rolls a raid boss, shows it for a while, and starts a raid when a player asks.
 * Only the server changes state; clients receive the same fields through the update packet.
 */
public class RaidDenBlockEntity extends class_2586 {

    private String speciesId;
    private int pokemonLevel;
    private boolean isPokemonShiny;
    /**
     * This is not written to NBT. It is rebuilt from the three fields above on the next getPokemon
     * call.
     */
    private transient Pokemon cachedPokemon;
    private UUID currentRaidId; // Идентификатор текущего активного рейда
    private UUID spawnedBossEntityUUID; // UUID запущенного босса (PokemonEntity)
    private long raidReadyTimestamp; // Время готовности рейда (2.5 минуты ожидания)

    // Поля для управления состоянием Раид Дена
    private RaidDenState raidDenState = RaidDenState.INACTIVE;
    private long nextEventTimestamp; // Таймстамп для следующего изменения состояния

    /**
     * Transitions: INACTIVE -> DISPLAYING on the timer, DISPLAYING -> INACTIVE on expiry,
     * DISPLAYING -> COOLDOWN when a raid starts, COOLDOWN -> INACTIVE on the timer. Every
     * transition happens when currentTime reaches nextEventTimestamp, except the raid start.
     */
    public enum RaidDenState {
        INACTIVE,    // Ничего не отображается, ждет времени для нового ролла
        DISPLAYING,  // Отображается покемон, доступен для начала рейда, ждет времени до исчезновения
        COOLDOWN     // Покемон исчез, кулдаун перед следующим роллом
    }

    public RaidDenBlockEntity(class_2338 pos, class_2680 state) {
        super(FabricMod.RAID_DEN_BLOCK_ENTITY, pos, state);
        // field_11863 is not assigned yet inside the constructor, so this always logs SERVER and
        // the default field values.
        FabricMod.LOGGER.info("[{}] RaidDenBlockEntity constructor called at {}. World is null: {}. IsClient: {}. Current speciesId: {}. Raid ID: {}. SpawnedBossEntityUUID: {}. RaidDenState: {}. NextEventTimestamp: {}. RaidReadyTimestamp: {}",
                (field_11863 != null && field_11863.method_8608()) ? "CLIENT" : "SERVER",
                pos.method_23854(),
                field_11863 == null,
                field_11863 != null && field_11863.method_8608(),
                speciesId,
                currentRaidId,
                spawnedBossEntityUUID,
                raidDenState,
                nextEventTimestamp,
                raidReadyTimestamp);
        // speciesId will be null at this point, which is intended.
        // It will be set later when ROLLED or ensured in readNbt.
    }

    // Серверный тикер.
    public static void tick(class_1937 world, class_2338 pos, class_2680 state, RaidDenBlockEntity blockEntity) {
        // Clients receive the same ticker but must not change state. Rolls and timers run only on
        // the server.
        if (world.method_8608()) {
            return;
        }

        long currentTime = class_156.method_659();

        // Если raidDenState все еще INACTIVE и nextEventTimestamp не установлен,
        // это означает, что блок был только что загружен с дефолтными значениями
        // (например, после /setblock или первой установки).
        // Принудительно запускаем первый ролл покемона.
        if (blockEntity.nextEventTimestamp == 0 && blockEntity.raidDenState == RaidDenState.INACTIVE) {
            blockEntity.nextEventTimestamp = currentTime; // Устанавливаем на немедленное выполнение
            blockEntity.method_5431(); // Отмечаем грязным, чтобы изменения сохранились
            if (world instanceof class_3218 serverWorld) {
                serverWorld.method_8413(pos , state, state, 3);
            }
            FabricMod.LOGGER.info("[SERVER] Initializing RaidDen at {}. Scheduling first roll immediately.", pos.method_23854());
        }

        // Логика состояний Раид Дена
        switch (blockEntity.raidDenState) {
            case INACTIVE:
                // Если ничего не отображается, ждем, пока не придет время для нового покемона
                if (currentTime >= blockEntity.nextEventTimestamp) {
                    // Сбрасываем UUID рейда и босса спавна при генерации нового покемона
                    blockEntity.currentRaidId = null;
                    blockEntity.spawnedBossEntityUUID = null;
                    
                    // If the generator returns null, nothing is set. The state still moves to
                    // DISPLAYING, and the message falls back to "a Pokemon".
                    blockEntity.rollAndDisplayNewPokemon(); // Генерируем и отображаем нового покемона
                    blockEntity.raidDenState = RaidDenState.DISPLAYING;
                    blockEntity.nextEventTimestamp = currentTime + FabricMod.RAID_DISPLAY_DURATION_MS; // 5 минут на раид
                    blockEntity.method_5431();
                    
                    if (world instanceof class_3218 serverWorld) {
                        
                        String pokemonName = blockEntity.getPokemon() != null ? blockEntity.getPokemon().getSpecies().getTranslatedName().getString() : "a Pokemon";
                        class_5250 message = class_2561.method_43470("Raid den has summoned ").method_10852(class_2561.method_43470(pokemonName).method_27692(class_124.field_1054)).method_10852(class_2561.method_43470("!"));
        
                        // Send message to all players on the server
                        if (serverWorld.method_8503() != null) {
                            // This goes to players in every loaded world, not only the den's
                            // world.
                            for (class_3218 currentWorld : serverWorld.method_8503().method_3738()) {
                                for (class_3222 player : currentWorld.method_18456()) {
                                    player.method_7353(message, false); // Send as chat message, not action bar
                                }
                            }
                        } else {
                            FabricMod.LOGGER.warn("[SERVER] Could not send global raid message: Server instance is null.");
                        }

                        serverWorld.method_8413(pos, state, state, 3);
                    }
                    // Отправляем обновление только тем игрокам, которые "смотрят" на этот блок-сущность
                    FabricMod.sendLobbyUpdateToViewers(pos, world);
                    FabricMod.LOGGER.info("[SERVER] RaidDen at {} transitioned to DISPLAYING. Next Pokemon disappears at {}. Raid ready at {}.", 
                                            pos.method_23854(), blockEntity.nextEventTimestamp, blockEntity.raidReadyTimestamp);
                }
                break;

            case DISPLAYING:
                // Если покемон отображается, ждем, пока не истечет текущее время покемона
                if (currentTime >= blockEntity.nextEventTimestamp) {
                    FabricMod.LOGGER.info("[SERVER] RaidDen at {} display time ended. Transitioning to INACTIVE.", pos.method_23854());
                    // setPokemon(null) also resets raidReadyTimestamp to 0.
                    blockEntity.setPokemon(null); // Убираем покемона
                    blockEntity.currentRaidId = null; // Сбрасываем UUID текущего рейда
                    blockEntity.spawnedBossEntityUUID = null; // Сбрасываем UUID запущенного босса

                    blockEntity.raidDenState = RaidDenState.INACTIVE;
                    // The length comes from FabricMod and is only known to be added to
                    // currentTime.
                    blockEntity.nextEventTimestamp = currentTime + FabricMod.getRandomRaidInactiveCooldownMs(); // Случайный кулдаун до следующей генерации
                    blockEntity.method_5431();

                    if (world instanceof class_3218 serverWorld) {
                        serverWorld.method_8413(pos, state, state, 3);
                    }
                    // Отправляем обновление только тем игрокам, которые "смотрят" на этот блок-сущность
                    FabricMod.sendLobbyUpdateToViewers(pos, world);
                }
                break;

            case COOLDOWN:
                // Если в перезарядке, ждем, пока не придет время для нового покемона
                if (currentTime >= blockEntity.nextEventTimestamp) {
                    // COOLDOWN is only entered from startRaid, which has already cleared the
                    // Pokemon. These resets keep the den consistent when the state was set from
                    // outside.
                    blockEntity.setPokemon(null); // Убираем покемона (уже должен быть убран)
                    blockEntity.currentRaidId = null; // Сбрасываем UUID текущего рейда
                    blockEntity.spawnedBossEntityUUID = null; // Сбрасываем UUID запущенного босса

                    blockEntity.raidDenState = RaidDenState.INACTIVE; // Готов к новому роллу
                    blockEntity.nextEventTimestamp = currentTime + FabricMod.getRandomRaidInactiveCooldownMs(); // Снова ждем случайный кулдаун
                    blockEntity.method_5431();

                    if (world instanceof class_3218 serverWorld) {
                        serverWorld.method_8413(pos, state, state, 3);
                    }
                    // Отправляем обновление только тем игрокам, которые "смотрят" на этот блок-сущность
                    FabricMod.sendLobbyUpdateToViewers(pos, world);
                    FabricMod.LOGGER.info("[SERVER] RaidDen at {} cooldown ended. Now INACTIVE and ready for next roll. Next roll at {}.", pos.method_23854(), blockEntity.nextEventTimestamp);
                }
                break;
        }
    }

    @Nullable
    public static <T extends class_2586> class_5558<T> getTicker(class_1937 world) {
        // Проверка стороны клиента выполняется в tick().
        return (tickWorld, tickPos, tickState, tickBlockEntity) -> tick(tickWorld, tickPos, tickState, (RaidDenBlockEntity) tickBlockEntity);
    }

    // --- Управление Покемоном и Состоянием ---

    public Pokemon getPokemon() {
        String logSide = (field_11863 != null && field_11863.method_8608()) ? "CLIENT" : "SERVER";
        // The Pokemon is rebuilt lazily from speciesId, pokemonLevel and isPokemonShiny only. Any
        // other attribute is whatever species.create gives, so a rebuilt boss is a new object, not
        // the one that was saved.
        if (cachedPokemon == null && speciesId != null) {
            FabricMod.LOGGER.info("[{}] getPokemon() called. cachedPokemon is null, speciesId is {}. Attempting to reconstruct Pokemon.", logSide, speciesId);
            Optional<Species> speciesOptional = Optional.ofNullable(PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654(speciesId)));
            if (speciesOptional.isPresent()) {
                Species species = speciesOptional.get();
                Pokemon newPokemon = species.create(pokemonLevel);
                newPokemon.setShiny(isPokemonShiny); // Restore shiny status

                cachedPokemon = newPokemon;
                FabricMod.LOGGER.info("[{}] Successfully reconstructed Pokemon: {} (Level: {}, Shiny: {}). Actual Current HP: {}", 
                    logSide, species.getTranslatedName().getString(), pokemonLevel, isPokemonShiny, newPokemon.getCurrentHealth());
            } else {
                FabricMod.LOGGER.warn("[{}] RaidDenBlockEntity: Could not find species for ID: {}. Setting random Pokemon (only on server).", logSide, speciesId);
                // On the server an unknown species id is replaced by a fresh roll. That roll marks
                // the block dirty and resets the ready time. On the client, or while the world is
                // still null, this returns null and speciesId stays as loaded.
                if (field_11863 != null && !field_11863.method_8608()) { // Генерируем только на сервере (legendary)
                    rollAndDisplayNewPokemon(); // Генерируем, если не удалось восстановить
                }
            }
        } else if (cachedPokemon != null) {
            FabricMod.LOGGER.debug("[{}] getPokemon() called. Returning cached Pokemon: {}. Actual Current HP: {}", 
                logSide, cachedPokemon.getSpecies().getTranslatedName().getString(), cachedPokemon.getCurrentHealth());
        } else { // cachedPokemon is null, speciesId is null
            FabricMod.LOGGER.warn("[{}] getPokemon() called. cachedPokemon is null and speciesId is null. Returning null.", logSide);
        }
        return cachedPokemon;
    }

    public void setPokemon(@Nullable Pokemon pokemon) {
        String logSide = (field_11863 != null && field_11863.method_8608()) ? "CLIENT" : "SERVER";
        // A non-null Pokemon sets all four stored fields and the ready time together, so the saved
        // data always matches the cache.
        if (pokemon != null) {
            this.speciesId = pokemon.getSpecies().resourceIdentifier.toString();
            this.pokemonLevel = pokemon.getLevel();
            this.isPokemonShiny = pokemon.getShiny();
            this.cachedPokemon = pokemon; // Важно, чтобы cachedPokemon тоже обновлялся
            
            // Устанавливаем время готовности рейда сразу после ролла покемона.
            this.raidReadyTimestamp = class_156.method_659() + FabricMod.RAID_GATHERING_DELAY_MS; // 2 минуты 30 секунд

            FabricMod.LOGGER.info("[{}] setPokemon() called. Set to: {} (Level: {}, Shiny: {}). Actual Current HP: {}. Raid ready timestamp set to {}. Marking as changed.", 
                                logSide,
                                pokemon.getSpecies().getTranslatedName().getString(), 
                                pokemon.getLevel(), 
                                pokemon.getShiny(),
                                cachedPokemon.getCurrentHealth(),
                                this.raidReadyTimestamp);
            method_5431(); // Сигнализируем, что данные изменились и нужно сохранить
            if (field_11863 != null && !field_11863.method_8608() && field_11863 instanceof class_3218 serverWorld) {
                serverWorld.method_8413(method_11016(), method_11010(), method_11010(), 3); // Сигнализируем клиентам об изменении
            }
        } else {
            // null clears every Pokemon field and the ready time, and leaves the raid ids and the
            // state untouched.
            this.speciesId = null;
            this.pokemonLevel = 0;
            this.isPokemonShiny = false;
            this.cachedPokemon = null;
            this.raidReadyTimestamp = 0; // Сбрасываем таймер готовности, если покемона нет
            FabricMod.LOGGER.info("[{}] setPokemon() called with null. Clearing data.", logSide);
            method_5431(); // Сигнализируем, что данные изменились
            if (field_11863 != null && !field_11863.method_8608() && field_11863 instanceof class_3218 serverWorld) {
                serverWorld.method_8413(method_11016(), method_11010(), method_11010(), 3); // Сигнализируем клиентам об изменении
            }
        }
    }

    // Метод для генерации и установки нового покемона
    private void rollAndDisplayNewPokemon() {
        // Rolling is server-only. On the client this returns without touching any field.
        if (field_11863 == null || field_11863.method_8608()) {
            FabricMod.LOGGER.warn("[CLIENT] Attempted to roll and display new Pokemon on client side for {}. Aborting.", method_11016().method_23854());
            return;
        }
        Pokemon newBoss = PokemonGeneratorUtil.generateLegendaryRaidPokemon();
        if (newBoss != null) {
            FabricMod.LOGGER.info("[SERVER] Generated new Legendary Raid Pokemon: {} (Level: {}, Shiny: {}). Actual HP: {}/{}", 
                newBoss.getSpecies().getTranslatedName().getString(), newBoss.getLevel(), newBoss.getShiny(), 
                newBoss.getCurrentHealth(), newBoss.getMaxHealth());
            setPokemon(newBoss); // Установка покемона также установит raidReadyTimestamp
        } else {
            // Generation failure leaves the Pokemon fields as they were.
            FabricMod.LOGGER.error("RaidDenBlockEntity: PokemonGeneratorUtil returned null for legendary. This is unexpected. Cannot set Pokemon.", method_11016().method_23854());
            // Не устанавливаем speciesId и т.д., если генерация не удалась.
            // Это означает, что в блоке не будет покемона.
        }
    }

    // --- Логика Запуска Рейда ---

    public void startRaid(class_1657 player) {
        if (field_11863 == null || field_11863.method_8608()) {
            FabricMod.LOGGER.error("[CLIENT] Attempted to start raid from client-side logic for {}. This should not happen.", method_11016().method_23854());
            return;
        }

        // Only a server player can have a party looked up and a battle started.
        if (!(player instanceof class_3222 serverPlayer)) {
            FabricMod.LOGGER.warn("[SERVER] Attempted to start raid by non-ServerPlayerEntity. Aborting.");
            return;
        }

        // 1. Проверка состояния Раид Дена: рейд можно начать только если покемон DISPLAYING
        if (raidDenState != RaidDenState.DISPLAYING) {
            serverPlayer.method_43496(class_2561.method_43470("§cYou can only start a raid when a Pokemon is displayed!"));
            FabricMod.LOGGER.warn("[SERVER] Player {} tried to start raid at {} but no Pokemon was displayed (state: {}).",
                    serverPlayer.method_5477().getString(), method_11016().method_23854(), raidDenState.name());
            return;
        }

        // 2. Проверка времени готовности рейда (2 минуты 30 секунд)
        long currentTime = class_156.method_659();
        // The ready time is 150000 ms after the roll and DISPLAYING lasts 300000 ms, so a raid can
        // only start in the last 150 s of the display. Example: rolled at t, it can start from t +
        // 150000 until t + 300000.
        if (currentTime < raidReadyTimestamp) {
            long remainingMs = raidReadyTimestamp - currentTime;
            // Integer division truncates, so 149999 ms left shows as 149 seconds, and anything
            // under 1000 ms shows as 0.
            long remainingSeconds = remainingMs / 1000;
            serverPlayer.method_43496(class_2561.method_43470("§7Raid isn't ready yet. Left: " + remainingSeconds + " seconds."));
            FabricMod.LOGGER.info("[SERVER] Player {} tried to start raid at {} too early. Remaining time: {}ms.",
                    serverPlayer.method_5477().getString(), method_11016().method_23854(), remainingMs);
            return;
        }

        // Проверка наличия активных покемонов в партии игрока
        PartyStore playerParty = Cobblemon.INSTANCE.getStorage().getParty(serverPlayer);

        boolean hasActivePokemonInParty = false;
        if (playerParty != null) {
            // toGappyList keeps empty slots as null. One non-fainted Pokemon is enough, and a null
            // party counts as having none.
            for (Pokemon p : playerParty.toGappyList()) {
                if (p != null && !p.isFainted()) {
                    hasActivePokemonInParty = true;
                    break;
                }
            }
        }

        if (!hasActivePokemonInParty) {
            FabricMod.LOGGER.info("[SERVER/RAID] Player {} attempted to start a raid battle without any active Pokemon in their party. Preventing boss spawn.", serverPlayer.method_5477().getString());
            serverPlayer.method_43496(class_2561.method_43470("§cEvery of your pokemon is fainted! You can't continue the raid."));
            return;
        }

        // 3. Проверка, не активен ли уже рейд
        if (currentRaidId != null && RaidBattleManager.isRaidActive(currentRaidId)) {
            FabricMod.LOGGER.info("[SERVER] Raid is already active at {}. Raid ID: {}", method_11016().method_23854(), currentRaidId);
            serverPlayer.method_43496(class_2561.method_43470("§eRaid is already active!"));
            RaidBattleManager.RaidBattleState currentState = RaidBattleManager.getRaidState(currentRaidId);
            if (currentState != null) {
                RaidBattleManager.sendBossHpUpdate(currentRaidId, currentState.getCurrentBossHp(), currentState.getMaxBossHp());
            } else {
                int customRaidBossHp = 2000;
                RaidBattleManager.sendBossHpUpdate(currentRaidId, customRaidBossHp, customRaidBossHp);
            }
            return;
        }

        // Определяем кастомный HP для рейда
        int customRaidBossHp = 2000; // 2000 HP для боса в этом рейде

        // 4. Убедимся, что покемон все еще есть в БлокЕнтити
        if (getPokemon() == null) {
            FabricMod.LOGGER.warn("[SERVER] Attempted to start raid on {} but no Pokemon is set in BlockEntity. This should not happen in DISPLAYING state. Attempting to set random.", method_11016().method_23854());
            rollAndDisplayNewPokemon(); // Попытка установить нового покемона, если чего-то пошло не так
            if (getPokemon() == null) {
                serverPlayer.method_43496(class_2561.method_43470("§cCannot start raid: Pokemon not present for battle!"));
                return;
            }
        }

        // Генерируем уникальный ID для этого конкретного рейда
        currentRaidId = UUID.randomUUID();
        method_5431(); // Сохраняем UUID, чтобы рейд можно было восстановить после перезагрузки

        // Теперь, когда рейд начат, нам нужно "заспавнить" покемона.
        Pokemon bossPokemon = getPokemon(); // Получаем покемона для спавна
        if (bossPokemon == null) {
            serverPlayer.method_43496(class_2561.method_43470("§cCannot start raid: Error retrieving Pokemon to start."));
            return;
        }

        if (field_11863 instanceof class_3218 serverWorld) {
            // The boss spawns at the bottom centre of the block directly above the den.
            class_243 spawnVec = class_243.method_24955(method_11016().method_10086(1)); // Спавним чуть выше блока раид дена

            // Добавляем свойство uncatchable перед спавном
            bossPokemon.getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
            FabricMod.LOGGER.info("[DIAG] Set uncatchable flag for boss Pokemon (UUID: {}) before sending out.", bossPokemon.getUuid());

            PokemonEntity bossEntity = bossPokemon.sendOut(serverWorld, spawnVec, null, (PokemonEntity pokemonEntity) -> {
                FabricMod.LOGGER.info("[SERVER] Boss Pokemon sent out callback for PokemonEntity {}. Raid ID {}.", pokemonEntity.method_5667(), currentRaidId);
                // Добавляем UncatchableProperty также покемону заспавненной сущности.
                if (pokemonEntity.getPokemon() != null) {
                    pokemonEntity.getPokemon().getCustomProperties().add(UncatchableProperty.INSTANCE.uncatchable());
                    FabricMod.LOGGER.info("[DIAG] Ensured uncatchable flag on spawned boss entity (UUID: {}).", pokemonEntity.method_5667());
                }

                // The callback's return value is not used. null only satisfies the callback's
                // declared return type.
                return null;
            });

            // A null entity means nothing spawned. The raid id is then set back to null and no
            // raid or battle is registered.
            if (bossEntity != null) {
                this.spawnedBossEntityUUID = bossEntity.method_5667(); // Сохраняем UUID запущенного босса
                RaidBattleManager.startRaid(field_11863.method_8503(), currentRaidId, this, bossPokemon, customRaidBossHp); // <-- Передаем customRaidBossHp
                // Регистрируем модель босса в RaidBattleManager, ассоциируя ее с raidId
                RaidBattleManager.getBossPokemonModelIdToRaidIdMap().put(bossPokemon.getUuid(), currentRaidId);
                
                // Запускаем бой Cobblemon с боссом.
                RaidBattleManager.startCobblemonBattle(serverPlayer, bossEntity);
                
                this.raidDenState = RaidDenState.COOLDOWN; // Переходим в кулдаун после запуска рейда
                // The den stays in COOLDOWN for 60000 ms. When that ends, a random
                // inactive cooldown is scheduled before the next roll, so a new Pokemon appears 60
                // s plus that random delay after a raid starts.
                this.nextEventTimestamp = currentTime + FabricMod.RAID_ACTIVE_COOLDOWN_AFTER_START_MS; // 1 минута
                // Clearing the block's Pokemon does not affect bossPokemon: the raid manager and
                // the UUID map above were handed the object first. setPokemon(null) also resets
                // raidReadyTimestamp to 0.
                setPokemon(null); // Теперь можно удалить покемона из блока, так как он стал физической сущностью
                method_5431(); // Сигнализируем, что данные изменились

                FabricMod.LOGGER.info("[SERVER] Spawned raid boss {} (UUID: {}) at {} for raid {}. Raid ID in BlockEntity set to: {}. SpawnedBossEntityUUID in BlockEntity set to: {}. Boss Pokemon Model UUID: {}. Den State: {}.", 
                                    bossPokemon.getSpecies().getTranslatedName().getString(), 
                                    spawnedBossEntityUUID, 
                                    spawnVec.toString(),
                                    currentRaidId,
                                    this.currentRaidId,
                                    this.spawnedBossEntityUUID,
                                    bossPokemon.getUuid(),
                                    raidDenState.name());
                FabricMod.LOGGER.info("[SERVER] Started new raid at {}. Raid ID: {}. Den State: {}.", method_11016().method_23854(), currentRaidId, raidDenState.name());

                FabricMod.sendLobbyUpdateToViewers(method_11016(), method_10997());
            } else {
                FabricMod.LOGGER.error("[SERVER] Failed to spawn raid boss via Pokemon.sendOut() for raid at {}. Pokemon object or world is null, or sendOut returned null.", method_11016().method_23854());
                currentRaidId = null;
                spawnedBossEntityUUID = null;
                method_5431(); // Сбрасываем UUID рейда
                serverPlayer.method_43496(class_2561.method_43470("§cCannot start raid: Boss spawning error (sendOut returned null)."));
            }
        } else {
            FabricMod.LOGGER.error("[SERVER] Failed to spawn raid boss for raid at {}. World is not a ServerWorld.", method_11016().method_23854());
            currentRaidId = null;
            spawnedBossEntityUUID = null;
            method_5431();
            serverPlayer.method_43496(class_2561.method_43470("§cCannot start raid: Boss spawning error."));
        }
    }

    // --- NBT Сериализация и BlockEntity Update Packet ---

    @Override
    public void method_11014(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11014(nbt, registryLookup);
        String logSide = (field_11863 != null && field_11863.method_8608()) ? "CLIENT" : "SERVER";
        FabricMod.LOGGER.info("[{}] readNbt() called for {}.", logSide, method_11016().method_23854());

        if (nbt.method_10545("SpeciesId")) {
            speciesId = nbt.method_10558("SpeciesId");
            // NBT getters return 0 or false for absent keys, so a tag with only SpeciesId loads as
            // level 0, not shiny.
            pokemonLevel = nbt.method_10550("PokemonLevel");
            isPokemonShiny = nbt.method_10577("IsPokemonShiny");
            FabricMod.LOGGER.info("[{}] Loaded data: SpeciesId={}, Level={}, Shiny={}", logSide, speciesId, pokemonLevel, isPokemonShiny);
            cachedPokemon = null; // Сбрасываем кэш, чтобы он пересоздался при первом getPokemon()
            // The world may still be null during loading. In that case an unknown species is not
            // replaced here, and the next getPokemon call on the server makes the attempt.
            getPokemon(); // Теперь просто вызываем getPokemon(), который сам попытается создать, если нужно (или установить случайный на сервере)
        } else {
            speciesId = null;
            cachedPokemon = null;
            FabricMod.LOGGER.info("[{}] No SpeciesId found in NBT for {}. Setting to null.", logSide, method_11016().method_23854());
        }
        // Восстанавливаем UUID рейда и босса
        if (nbt.method_10545("CurrentRaidId")) {
            try {
                // A malformed UUID value is caught below and treated as absent.
                this.currentRaidId = nbt.method_25926("CurrentRaidId");
                FabricMod.LOGGER.info("[{}] Loaded Raid ID: {}", logSide, this.currentRaidId);
            } catch (IllegalArgumentException e) {
                FabricMod.LOGGER.warn("[{}] Failed to load Raid ID for {}: {}. Setting to null.", logSide, method_11016().method_23854(), e.getMessage());
                this.currentRaidId = null;
            }
        } else {
            this.currentRaidId = null;
            FabricMod.LOGGER.info("[{}] No CurrentRaidId found in NBT for {}. Setting to null.", logSide, method_11016().method_23854());
        }

        if (nbt.method_10545("SpawnedBossEntityUUID")) {
            try {
                this.spawnedBossEntityUUID = nbt.method_25926("SpawnedBossEntityUUID");
                FabricMod.LOGGER.info("[{}] Loaded SpawnedBossEntityUUID: {}", logSide, this.spawnedBossEntityUUID);
            } catch (IllegalArgumentException e) {
                FabricMod.LOGGER.warn("[{}] Failed to load SpawnedBossEntityUUID for {}: {}. Setting to null.", logSide, method_11016().method_23854(), e.getMessage());
                this.spawnedBossEntityUUID = null;
            }
        } else {
            this.spawnedBossEntityUUID = null;
            FabricMod.LOGGER.info("[{}] No SpawnedBossEntityUUID found in NBT for {}. Setting to null.", logSide, method_11016().method_23854());
        }

        // Восстанавливаем состояние Раид Дена и таймстамп
        if (nbt.method_10545("RaidDenState")) {
            try {
                // valueOf throws IllegalArgumentException for a name that is not one of the three
                // states. The catch then falls back to the first-roll marker.
                raidDenState = RaidDenState.valueOf(nbt.method_10558("RaidDenState"));
                // NextEventTimestamp is only read when RaidDenState is present. The two are always
                // written together in method_11007.
                nextEventTimestamp = nbt.method_10537("NextEventTimestamp");
                FabricMod.LOGGER.info("[{}] Loaded RaidDenState: {} and NextEventTimestamp: {}", logSide, raidDenState, nextEventTimestamp);
            } catch (IllegalArgumentException e) {
                FabricMod.LOGGER.warn("[{}] Failed to load RaidDenState for {}: {}. Setting to INACTIVE.", logSide, method_11016().method_23854(), e.getMessage());
                raidDenState = RaidDenState.INACTIVE;
                nextEventTimestamp = 0; // Сбрасываем таймстамп, чтобы тикер заново инициализировал ролл.
            }
        } else {
            raidDenState = RaidDenState.INACTIVE; // Устанавливаем дефолтное значение, если его нет.
            nextEventTimestamp = 0; // Сбрасываем таймстамп.
            FabricMod.LOGGER.info("[{}] No RaidDenState found in NBT for {}. Setting to INACTIVE (default).", logSide, method_11016().method_23854());
        }

        // Обязательно восстанавливаем raidReadyTimestamp из NBT
        raidReadyTimestamp = nbt.method_10537("RaidReadyTimestamp");
        FabricMod.LOGGER.info("[{}] Loaded RaidReadyTimestamp: {}", logSide, raidReadyTimestamp);
    }

    @Override
    public void method_11007(class_2487 nbt, class_7225.class_7874 registryLookup) {
        super.method_11007(nbt, registryLookup);
        String logSide = (field_11863 != null && field_11863.method_8608()) ? "CLIENT" : "SERVER";
        FabricMod.LOGGER.info("[{}] writeNbt() called for {}.", logSide, method_11016().method_23854());
        
        // The Pokemon fields are written only when a species is set. On load, a missing SpeciesId
        // clears speciesId and the cache, but pokemonLevel and isPokemonShiny keep their previous
        // values.
        if (speciesId != null) {
            nbt.method_10582("SpeciesId", speciesId);
            nbt.method_10569("PokemonLevel", pokemonLevel);
            nbt.method_10556("IsPokemonShiny", isPokemonShiny);
            FabricMod.LOGGER.info("[{}] Saved data: SpeciesId={}, Level={}, Shiny={}", logSide, speciesId, pokemonLevel, isPokemonShiny);
        } else {
            FabricMod.LOGGER.info("[{}] No Pokemon data to save for {}. speciesId is null.", logSide, method_11016().method_23854());
        }
        // Сохраняем UUID рейда и босса
        if (currentRaidId != null) {
            nbt.method_25927("CurrentRaidId", currentRaidId);
            FabricMod.LOGGER.info("[{}] Saved Raid ID: {}", logSide, currentRaidId);
        } else {
            FabricMod.LOGGER.info("[{}] No CurrentRaidId to save for {}.", logSide, method_11016().method_23854());
        }

        if (spawnedBossEntityUUID != null) {
            nbt.method_25927("SpawnedBossEntityUUID", spawnedBossEntityUUID);
            FabricMod.LOGGER.info("[{}] Saved SpawnedBossEntityUUID: {}", logSide, spawnedBossEntityUUID);
        } else {
            FabricMod.LOGGER.info("[{}] No SpawnedBossEntityUUID to save for {}.", logSide, method_11016().method_23854());
        }

        // Сохраняем состояние Раид Дена и таймстамп
        nbt.method_10582("RaidDenState", raidDenState.name());
        nbt.method_10544("NextEventTimestamp", nextEventTimestamp);
        FabricMod.LOGGER.info("[{}] Saved RaidDenState: {} and NextEventTimestamp: {}", logSide, raidDenState, nextEventTimestamp);

        // Обязательно сохраняем raidReadyTimestamp
        nbt.method_10544("RaidReadyTimestamp", raidReadyTimestamp);
        FabricMod.LOGGER.info("[{}] Saved RaidReadyTimestamp: {}", logSide, raidReadyTimestamp);
    }

    @Override
    @Nullable
    public class_2596<class_2602> method_38235() {
        // This packet is built from method_16887, so every method_8413 call with flag 3 in this
        // class pushes the full data to clients.
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 registryLookup) {
        class_2487 nbt = new class_2487();
        // The full save data goes into the chunk data and the update packet below. Clients
        // therefore receive the same species, raid ids, state and timestamps as the save.
        method_11007(nbt, registryLookup);
        FabricMod.LOGGER.info("[{}] toInitialChunkDataNbt() called for {}. NBT: {}", 
            (field_11863 != null && field_11863.method_8608()) ? "CLIENT" : "SERVER", 
            method_11016().method_23854(), nbt.method_10714());
        return nbt;
    }

    // --- Вспомогательные Getter'ы/Setter'ы для Raid ID и Boss Entity UUID ---
    public UUID getCurrentRaidId() {
        return currentRaidId;
    }

    /**
     * Each setter marks the block dirty and, on the server, pushes the change to clients with flag
     * 3.
     */
    public void setCurrentRaidId(@Nullable UUID raidId) {
        this.currentRaidId = raidId;
        method_5431();
        if (field_11863 != null && !field_11863.method_8608() && field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_8413(method_11016(), method_11010(), method_11010(), 3); // Сигнализируем клиентам
        }
    }

    public UUID getSpawnedBossEntityUUID() {
        return spawnedBossEntityUUID;
    }

    public void setSpawnedBossEntityUUID(@Nullable UUID uuid) {
        this.spawnedBossEntityUUID = uuid;
        method_5431();
        if (field_11863 != null && !field_11863.method_8608() && field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_8413(method_11016(), method_11010(), method_11010(), 3); // Сигнализируем клиентам
        }
    }

    // --- Getter'ы/Setter'ы для Raid Den State ---
    public RaidDenState getRaidDenState() {
        return raidDenState;
    }

    public void setRaidDenState(RaidDenState state) {
        this.raidDenState = state;
        method_5431();
        if (field_11863 != null && !field_11863.method_8608() && field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_8413(method_11016(), method_11010(), method_11010(), 3); // Сигнализируем клиентам
        }
    }

    public long getNextEventTimestamp() {
        return nextEventTimestamp;
    }

    /**
     * Setting 0 while INACTIVE makes the next tick treat the den as never scheduled and roll at
     * once.
     */
    public void setNextEventTimestamp(long timestamp) {
        this.nextEventTimestamp = timestamp;
        method_5431();
        if (field_11863 != null && !field_11863.method_8608() && field_11863 instanceof class_3218 serverWorld) {
            serverWorld.method_8413(method_11016(), method_11010(), method_11010(), 3); // Сигнализируем клиентам
        }
    }
    
    public long getRaidReadyTimestamp() {
        return raidReadyTimestamp;
    }
}
