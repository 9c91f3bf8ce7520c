/*
 * Tests the den's persistence, its sync to the client and its renderer. The first test saves the
 * den to NBT, loads it into a new block entity at the same position and state, and compares
 * fields. It then puts unparsable strings into two entries: the raid id falls back to null, the
 * state to INACTIVE and the next event to 0, while the other fields still load. The second test
 * reads the client world's copy of the den and looks for an entity draw above it. The third calls
 * a renderer directly and reads its private cache by reflection.
 */
package com.cobblemon.raidden.fabric.block.entity;

import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.raidden.fabric.RaidTestSupport;
import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity.RaidDenState;
import com.cobblemon.raidden.fabric.client.render.RaidDenBlockEntityRenderer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4970;
import net.minecraft.class_7225;

import org.junit.jupiter.api.Test;

/** Job 13: the den's data survives save and load and reaches the client, whose renderer draws the boss. */
@SuppressWarnings("unchecked")
class RaidDenSyncTest {
    /**
     * Registry lookup from the server, used for both saving and loading.
     */
    private static final class_7225.class_7874 REGISTRIES = game().server().method_30611();

    @Test
    void nbtRoundTripKeepsDenDataAndFallsBackOnBadValues() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        Pokemon boss = den.getPokemon();
        // A shiny boss gives the saved data a non-default flag to check after loading.
        boss.setShiny(true);
        den.setPokemon(boss);
        UUID raidId = UUID.randomUUID();
        UUID bossEntity = UUID.randomUUID();
        den.setCurrentRaidId(raidId);
        den.setSpawnedBossEntityUUID(bossEntity);

        class_2487 saved = den.method_38244(REGISTRIES);
        RaidDenBlockEntity loaded = load(den, saved);

        assertEquals(boss.getSpecies(), loaded.getPokemon().getSpecies());
        assertEquals(100, loaded.getPokemon().getLevel());
        assertTrue(loaded.getPokemon().getShiny());
        assertEquals(raidId, loaded.getCurrentRaidId());
        assertEquals(bossEntity, loaded.getSpawnedBossEntityUUID());
        assertEquals(RaidDenState.DISPLAYING, loaded.getRaidDenState());
        assertEquals(den.getNextEventTimestamp(), loaded.getNextEventTimestamp());
        assertEquals(den.getRaidReadyTimestamp(), loaded.getRaidReadyTimestamp());

        // Replaces two saved strings with values that do not parse as a UUID or a state name.
        saved.method_10582("CurrentRaidId", "not-a-uuid");
        saved.method_10582("RaidDenState", "EXPLODED");
        RaidDenBlockEntity fallback = load(den, saved);
        assertNull(fallback.getCurrentRaidId());
        // The spawned boss UUID still loads, so one bad entry does not drop the others.
        assertEquals(bossEntity, fallback.getSpawnedBossEntityUUID());
        assertEquals(RaidDenState.INACTIVE, fallback.getRaidDenState());
        // The unknown state comes back as INACTIVE together with a next event time of 0.
        assertEquals(0, fallback.getNextEventTimestamp());
        assertEquals(den.getRaidReadyTimestamp(), fallback.getRaidReadyTimestamp());
    }

    @Test
    void clientDenGetsDataAndRendererDrawsBossAboveIt() {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        class_2338 pos = den.method_11016();
        // One more tick before the client world's copy of the den is read.
        game().tick();

        RaidDenBlockEntity clientDen = (RaidDenBlockEntity) game().client().field_1687.method_8321(pos);
        assertEquals(den.getPokemon().getSpecies(), clientDen.getPokemon().getSpecies());
        assertEquals(RaidDenState.DISPLAYING, clientDen.getRaidDenState());
        assertEquals(den.getRaidReadyTimestamp(), clientDen.getRaidReadyTimestamp());

        class_332 frame = game().client().renderFrame();
        // Matches an entity draw within one block of the den's centre in x and in z, above the
        // den's y; the z coordinate is compared against the draw's w.
        assertTrue(frame.getDraws().stream().anyMatch(d -> d.kind().equals("entity")
                && Math.abs(d.x() - (pos.method_10263() + 0.5)) <= 1 && d.y() > pos.method_10264()
                && Math.abs(d.w() - (pos.method_10260() + 0.5)) <= 1), frame.getDraws()::toString);
    }

    @Test
    void rendererCatchesUpAtMostTenTicksAndForgetsBrokenDens() throws ReflectiveOperationException {
        RaidDenBlockEntity den = RaidTestSupport.placeDen();
        RaidDenBlockEntity other = RaidTestSupport.placeDen();
        game().tick();
        // A renderer built here, with a null context, has its own cache that holds only the dens
        // rendered in this test.
        RaidDenBlockEntityRenderer renderer = new RaidDenBlockEntityRenderer(null);
        Field cacheField = RaidDenBlockEntityRenderer.class.getDeclaredField("renderDataCache");
        cacheField.setAccessible(true);
        // The cache is keyed by den position.
        Map<class_2338, ?> cache = (Map<class_2338, ?>) cacheField.get(renderer);
        render(renderer, den);
        // The cached value's public pokemonEntity field is read by reflection.
        Field entityField = cache.get(den.method_11016()).getClass().getField("pokemonEntity");
        entityField.setAccessible(true);
        PokemonEntity shown = (PokemonEntity) entityField.get(cache.get(den.method_11016()));
        int age = shown.getAge();

        // The player looks away from the den for a minute, then back.
        class_156.advanceClock(60_000);
        render(renderer, den);
        // A minute unrendered would be 1200 ticks at 20 ticks a second; one frame may advance the
        // entity by at most 10.
        assertTrue(shown.getAge() - age <= 10, "ticks in one frame: " + (shown.getAge() - age));

        // The den is broken; the next den rendered drops its entity.
        game().server().method_30002().method_8501(den.method_11016(), new class_2248(class_4970.class_2251.method_9637()).method_9564());
        game().tick();
        // Rendering the other den is what drops the broken den's cache entry.
        render(renderer, other);
        assertFalse(cache.containsKey(den.method_11016()));
    }

    /**
     * Renders the client world's den at the server den's position, with partial tick 1.0, a new
     * matrix stack and a draw context the size of the screen.
     */
    private static void render(RaidDenBlockEntityRenderer renderer, RaidDenBlockEntity serverDen) {
        RaidDenBlockEntity clientDen = (RaidDenBlockEntity) game().client().field_1687.method_8321(serverDen.method_11016());
        renderer.method_3569(clientDen, 1.0F, new class_4587(), new class_332(class_310.WIDTH, class_310.HEIGHT), 0xF000F0, 0);
    }

    /**
     * Builds a block entity with the den's position and block state and reads the given NBT into
     * it.
     */
    private static RaidDenBlockEntity load(RaidDenBlockEntity den, class_2487 nbt) {
        RaidDenBlockEntity loaded = new RaidDenBlockEntity(den.method_11016(), den.method_11010());
        loaded.method_58690(nbt, REGISTRIES);
        return loaded;
    }
}
