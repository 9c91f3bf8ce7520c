package com.cobblemon.raidden.fabric.client.render;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_156;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5614;
import net.minecraft.class_757;
import net.minecraft.class_7923;
import net.minecraft.class_827;
import net.minecraft.class_898;

import org.joml.Quaternionf;

public class RaidDenBlockEntityRenderer implements class_827<RaidDenBlockEntity> {

    /**
     * There is one cached entity per den position. An entry is removed when that den renders with
     * no Pokemon or in a state other than DISPLAYING, and, at any den's render, when its den is no
     * longer in the client's world or the world it was made in is no longer the client's.
     */
    private final Map<class_2338, PokemonRenderData> renderDataCache = new ConcurrentHashMap<>();

    private static final float ROTATION_SPEED_DEGREES_PER_SECOND = 15.0f;

    public RaidDenBlockEntityRenderer(class_5614.class_5615 context) {
        FabricMod.LOGGER.info("[CLIENT] RaidDenBlockEntityRenderer zainicjalizowany.");
    }

    @Override
    public void method_3569(RaidDenBlockEntity blockEntity, float tickDelta, class_4587 matrices,
                       class_4597 vertexConsumers, int light, int overlay) {

        // Pobierz aktualne dane i stan z BlockEntity
        Pokemon newPokemonData = blockEntity.getPokemon();
        RaidDenBlockEntity.RaidDenState currentState = blockEntity.getRaidDenState();
        class_2338 pos = blockEntity.method_11016();

        class_1937 clientWorld = class_310.method_1551().field_1687;
        this.renderDataCache.entrySet().removeIf(entry -> entry.getValue().pokemonEntity.method_37908() != clientWorld
                || !(clientWorld.method_8321(entry.getKey()) instanceof RaidDenBlockEntity));

        PokemonRenderData renderData = this.renderDataCache.get(pos);

        // Renderuj Pokemona tylko, jeśli dane istnieją I stan jest DISPLAYING
        if (newPokemonData != null && currentState == RaidDenBlockEntity.RaidDenState.DISPLAYING) {
            PokemonEntity currentPokemonEntity;

            // Sprawdź, czy potrzebujemy utworzyć nową instancję lub zaktualizować dane w istniejącej
            // Metoda hasPokemonDataChanged porównuje obiekty Pokemon
            if (renderData == null || renderData.hasPokemonDataChanged(newPokemonData)) {
                FabricMod.LOGGER.info("[CLIENT/RENDERER] Creating/Updating PokemonEntity for {} (Data changed to: {}).",
                        pos.method_23854(), newPokemonData.getSpecies().getTranslatedName());
                class_310 client = class_310.method_1551();
                if (client.field_1687 == null) {
                    FabricMod.LOGGER.warn("[CLIENT/RENDERER] MinecraftClient world is null. Cannot create PokemonEntity.");
                    // Nothing is cached on this path, so the next frame tries creation again.
                    return;
                }

                class_1299<? extends PokemonEntity> pokemonEntityType = (class_1299<? extends PokemonEntity>) class_7923.field_41177.method_10223(class_2960.method_60655("cobblemon", "pokemon"));
                if (pokemonEntityType == null) {
                    FabricMod.LOGGER.error("[CLIENT/RENDERER] Pokemon EntityType not found in registry. Cannot render Pokemon.");
                    return;
                }

                // Tworzenie obiektu Pokemona
                currentPokemonEntity = new PokemonEntity(client.field_1687, newPokemonData, (class_1299) pokemonEntityType);

                // Ustawienie pozycji i parametrów stałej reprezentacji wewnątrz tego rendera
                currentPokemonEntity.method_23327(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);
                currentPokemonEntity.method_5875(true);
                currentPokemonEntity.method_18799(class_243.field_1353);
                currentPokemonEntity.field_5960 = true;

                // This gives each den a fixed starting angle based on its position. For example,
                // x=10 and z=20 give 17 + 46 = 63 degrees.
                float initialYawOffset = (pos.method_10263() * 1.7f + pos.method_10260() * 2.3f) % 360.0f;
                // Java's % keeps the sign of the dividend. For example, x=-100 and z=0 give -170,
                // which this shifts to 190.
                if (initialYawOffset < 0) initialYawOffset += 360.0f;

                currentPokemonEntity.method_36456(initialYawOffset);
                currentPokemonEntity.field_5982 = initialYawOffset;


                renderData = new PokemonRenderData(currentPokemonEntity, newPokemonData, initialYawOffset);
                this.renderDataCache.put(pos, renderData);

            } else {
                currentPokemonEntity = renderData.pokemonEntity;
                // Upewnij się, że instancja Pokemona w cache odpowiada najnowszym danym (jeśli nie zostały ustawione przy tworzeniu)
                if (currentPokemonEntity.getPokemon() != newPokemonData) {
                    currentPokemonEntity.setPokemon(newPokemonData);
                    FabricMod.LOGGER.debug("[CLIENT/RENDERER] Updated internal Pokemon object for cached entity at {}. Species: {}",
                            pos.method_23854(), newPokemonData.getSpecies().getTranslatedName());
                }
            }

            if (currentPokemonEntity == null) {
                FabricMod.LOGGER.warn("[CLIENT/RENDERER] currentPokemonEntity is null after creation/update logic. Cannot render.");
                return;
            }

            // This is a fixed-step catch-up. Elapsed time is split into 50-unit steps, with one
            // method_5773 call per step and the remainder carried over. For example, 120 elapsed
            // gives 2 calls and carries 20. As the game's client does, it catches up at most 10
            // steps, so a gap of 10000 since the last render gives 10 calls in one frame.
            long currentTime = class_156.method_658();
            long elapsedTimeMs = currentTime - renderData.lastTickTime;
            renderData.lastTickTime = currentTime;
            renderData.tickAccumulator += elapsedTimeMs;

            long tickDurationMs = 50;
            renderData.tickAccumulator = Math.min(renderData.tickAccumulator, 10 * tickDurationMs);

            while (renderData.tickAccumulator >= tickDurationMs) {
                currentPokemonEntity.method_5773();
                renderData.tickAccumulator -= tickDurationMs;
            }


            class_898 dispatcher = class_310.method_1551().method_1561();

            matrices.method_22903();

            // Przesuwanie i skalowanie, aby wycentrować i umieścić nad punktem materii
            matrices.method_22904(0.5, 2.0, 0.5);
            float displayScale = 1.0f;
            matrices.method_22905(displayScale, displayScale, displayScale);

            // This depends on the time since the last render, so the spin is the same at any frame
            // rate: 15 degrees a second, for example 0.25 degrees for a 16 ms frame.
            float rotationAmountThisFrame = ROTATION_SPEED_DEGREES_PER_SECOND * (elapsedTimeMs / 1000.0f);

            renderData.currentAnimatedRenderYaw += rotationAmountThisFrame;

            // This keeps the yaw in [0, 360) so it does not grow without bound.
            renderData.currentAnimatedRenderYaw %= 360.0f;
            if (renderData.currentAnimatedRenderYaw < 0) {
                renderData.currentAnimatedRenderYaw += 360.0f;
            }

            matrices.method_22907(new Quaternionf().rotationY((float) Math.toRadians(-renderData.currentAnimatedRenderYaw)));

            // The entity's yaw is zeroed for the draw so that only the matrix rotation sets its
            // facing. It must be restored after the draw so later ticks and frames see the
            // original values.
            float originalYaw = currentPokemonEntity.method_36454();
            float originalPrevYaw = currentPokemonEntity.field_5982;

            currentPokemonEntity.method_36456(0.0f);
            currentPokemonEntity.field_5982 = 0.0f;

            dispatcher.method_3954(currentPokemonEntity, 0.0, 0.0, 0.0, 0.0f, tickDelta, matrices, vertexConsumers, light + 200);

            currentPokemonEntity.method_36456(originalYaw);
            currentPokemonEntity.field_5982 = originalPrevYaw;

            // This resets shader color and shader after the entity draw and before the pop.
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.setShader(class_757::method_34542);

            // This pairs with the push above. Every early return happens before the push, so the
            // stack stays balanced.
            matrices.method_22909();

        } else {
            // Jeśli nie ma danych Pokemona LUB stan nie jest DISPLAYING
            if (this.renderDataCache.containsKey(pos)) {
                FabricMod.LOGGER.debug("[CLIENT/RENDERER] Removing Pokemon from render for {} due to null data or non-DISPLAYING state ({}).", pos.method_23854(), currentState);
                this.renderDataCache.remove(pos);
            }
        }
    }

    // Klasa PokemonRenderData zarządza instancją PokemonEntity i timestampami ticków
    private static class PokemonRenderData {
        public final PokemonEntity pokemonEntity;
        // Przechowuj obiekt Pokemon lub inne istotne dane, które wiemy, że Pokemon ma mieć
        private Pokemon storedPokemonData;
        // The species, level and shiny flag as they were when the entity was built, so that a change
        // made in place to the same Pokemon object is still seen.
        private final String storedSpeciesId;
        private final int storedLevel;
        private final boolean storedShiny;
        /**
         * This is read from class_156.method_658 in the same unit as tickDurationMs, and updated
         * on every rendered frame.
         */
        private long lastTickTime;
        private long tickAccumulator;
        // Przechowuje aktualny, animowany yaw
        public float currentAnimatedRenderYaw;

        PokemonRenderData(PokemonEntity entity, Pokemon pokemonData, float initialYaw) {
            this.pokemonEntity = entity;
            this.storedPokemonData = pokemonData; // Zapamiętaj dane Pokemona
            this.storedSpeciesId = pokemonData.getSpecies().resourceIdentifier.toString();
            this.storedLevel = pokemonData.getLevel();
            this.storedShiny = pokemonData.getShiny();
            this.lastTickTime = class_156.method_658();
            this.tickAccumulator = 0;
            this.currentAnimatedRenderYaw = initialYaw; // Inicjalizuj animowany yaw
        }

        // Sprawdza, czy dane Pokemona zmieniły się od ostatniego zapamiętanego stanu
        public boolean hasPokemonDataChanged(Pokemon newPokemonData) {
            // Scenariusz: Jedna strona null, druga nie -> zmiana
            if (newPokemonData == null && storedPokemonData != null) return true;
            if (newPokemonData != null && storedPokemonData == null) return true;
            // Scenariusz: Obie null -> brak zmiany (nie powinien zdarzyć się dla DISPLAYING state)
            if (newPokemonData == null && storedPokemonData == null) return false;

            // Scenariusz: Obie instancje Pokemona istnieją, ale to INNA instancja w pamięci.
            if (this.storedPokemonData != newPokemonData) {
                FabricMod.LOGGER.debug("[CLIENT/RENDERER/PokemonRenderData] Pokemon instance changed! Old: {}, New: {}",
                        this.storedPokemonData.getSpecies().getTranslatedName(), newPokemonData.getSpecies().getTranslatedName());
                // The stored data is replaced so that the next call compares against this
                // instance, and the caller builds a fresh entity.
                this.storedPokemonData = newPokemonData;
                return true;
            }

            // Scenariusz: To ta sama instancja w pamięci, ale jej właściwości (np. poziom)
            // mogły zostać zmodyfikowane bezpośrednio. Musimy porównać szczegóły.
            boolean speciesChanged = !newPokemonData.getSpecies().resourceIdentifier.toString().equals(storedSpeciesId);
            boolean levelChanged = newPokemonData.getLevel() != storedLevel;
            boolean shinyChanged = newPokemonData.getShiny() != storedShiny;

            // Jeśli jakikolwiek ze sprawdzonych atrybutów się zmienił
            if (speciesChanged || levelChanged || shinyChanged) {
                FabricMod.LOGGER.debug("[CLIENT/RENDERER/PokemonRenderData] Pokemon properties changed (species: {}, level: {}, shiny: {}). Old: {}, New: {}",
                        speciesChanged, levelChanged, shinyChanged,
                        storedSpeciesId, newPokemonData.getSpecies().getTranslatedName());
                storedPokemonData = newPokemonData;
                return true;
            }

            // Jeśli żaden ze sprawdzonych aspektów nie zmienił,
            // zakładamy, że nie ma potrzeby ponownego tworzenia renderowanej encji ze względu na zmianę danych.
            return false;
        }
    }
}
