/*
 * Tests the four raid armor pieces. SET pairs each armor slot with its piece, and after each test
 * those slots are emptied so the shared player keeps no armor. The first test equips all four and
 * checks the status effects, particles, names, tooltips and the GeckoLib renderer's bones and
 * animation. It then removes the boots and checks that the animation stops. The second calls the
 * tooltip callback directly to see where it puts its lines. The third checks the full-set test
 * against a wrong item and an empty slot.
 */
package com.cobblemon.raidden.fabric.item;

import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.client.particle.CustomParticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1294;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/** Job 11: the raid armor set, its names, tooltips, model and the full-set rule. */
class RaidArmorTest {
    /**
     * Tooltip lines that every piece of the set shares.
     */
    private static final String SET_HEADER = "Part of the set: Raid Armor";
    private static final String SET_BONUS = "[SET BONUS] Haste II, Speed II, Night Vision";
    /**
     * Each equipment slot paired with the raid piece that belongs in it.
     */
    private static final Map<class_1304, class_1792> SET = Map.of(
            class_1304.field_6169, FabricMod.RAID_HELMET, class_1304.field_6174, FabricMod.RAID_CHESTPLATE,
            class_1304.field_6172, FabricMod.RAID_LEGGINGS, class_1304.field_6166, FabricMod.RAID_BOOTS);

    /**
     * The local server player of the shared game.
     */
    private final class_3222 player = game().player();

    @AfterEach
    void unequip() {
        // Empties every armor slot with the empty stack.
        SET.keySet().forEach(slot -> player.method_5673(slot, class_1799.field_8037));
    }

    private static List<String> strings(List<class_2561> lines) {
        return lines.stream().map(class_2561::getString).toList();
    }

    @Test
    void fullSetGivesEffectsParticlesNamesTooltipsAndAnimatedModel() {
        SET.forEach((slot, item) -> player.method_5673(slot, new class_1799(item)));
        // One tick lets the server apply the set bonus.
        game().tick();

        // Amplifiers count from 0, so 1 is level II and 0 is level I.
        assertEquals(1, player.method_6112(class_1294.field_5917).method_5578(), "Haste II");
        assertEquals(1, player.method_6112(class_1294.field_5904).method_5578(), "Speed II");
        assertEquals(0, player.method_6112(class_1294.field_5925).method_5578(), "Night Vision");
        // Collects the sprite ids of the client's CustomParticle instances; exactly these two must
        // be present.
        Set<String> sprites = game().client().field_1713.getParticles().stream()
                .filter(CustomParticle.class::isInstance).map(p -> ((CustomParticle) p).getSprite().id().toString())
                .collect(Collectors.toSet());
        assertEquals(Set.of("raidden:premier1", "raidden:premier2"), sprites);

        // Each piece's display name and its piece-bonus line.
        Map<class_1792, List<String>> expected = Map.of(
                FabricMod.RAID_HELMET, List.of("Raid Helmet", "[PIECE BONUS] Double Raid Ball Amount"),
                FabricMod.RAID_CHESTPLATE, List.of("Raid Chestplate", "[PIECE BONUS] +10% Raid Catch Chance"),
                FabricMod.RAID_LEGGINGS, List.of("Raid Leggings", "[PIECE BONUS] +10% Raid Shiny Chance"),
                FabricMod.RAID_BOOTS, List.of("Raid Boots", "[PIECE BONUS] +1 Raid Ball"));
        SET.forEach((slot, item) -> {
            class_1799 stack = new class_1799(item);
            String name = expected.get(item).get(0);
            assertEquals(name, item.method_7864(stack).getString());
            // Tooltip order: name, set header, piece bonus, set bonus.
            assertEquals(List.of(name, SET_HEADER, expected.get(item).get(1), SET_BONUS), strings(game().client().tooltip(stack)));

            // Every bone role must have a bone in the armor render, and the animation plays while
            // all four pieces are worn.
            GeoArmorRenderer.ArmorRender render = renderer(item).renderArmor(player, stack, slot);
            GeoArmorRenderer.BONE_ROLES.forEach(role -> assertNotNull(render.bones().get(role), name + " bone " + role));
            assertTrue(render.animationPlaying(), name + " animation with the full set");
        });

        // With the boots removed, the helmet's animation stops.
        player.method_5673(class_1304.field_6166, class_1799.field_8037);
        class_1799 helmet = new class_1799(FabricMod.RAID_HELMET);
        assertFalse(renderer(FabricMod.RAID_HELMET).renderArmor(player, helmet, class_1304.field_6169).animationPlaying(),
                "animation without boots");
    }

    private GeoArmorRenderer<?> renderer(class_1792 item) {
        class_1799 stack = new class_1799(item);
        // Gets the item's GeckoLib armor renderer; the last two arguments are null.
        return (GeoArmorRenderer<?>) GeoRenderProvider.of((CustomRaidArmorItem) item).getGeoArmorRenderer(player, stack, null, null);
    }

    @Test
    void tooltipLinesGoRightAfterTheNameOrOnTopOfAnEmptyList() {
        class_1799 boots = new class_1799(FabricMod.RAID_BOOTS);
        List<String> added = List.of(SET_HEADER, "[PIECE BONUS] +1 Raid Ball", SET_BONUS);

        List<class_2561> empty = new ArrayList<>();
        // On an empty list the callback's three lines start at the top, in order.
        ItemTooltipCallback.EVENT.invoker().getTooltip(boots, null, class_1836.field_41070, empty);
        assertEquals(added, strings(empty));

        // With two lines, the three are inserted after the first line, before "second".
        List<class_2561> two = new ArrayList<>(List.of(class_2561.method_43470("first"), class_2561.method_43470("second")));
        ItemTooltipCallback.EVENT.invoker().getTooltip(boots, null, class_1836.field_41070, two);
        assertEquals(List.of("first", added.get(0), added.get(1), added.get(2), "second"), strings(two));

        // The raid ball keeps its single tooltip line, so the callback adds nothing to items
        // outside the set.
        assertEquals(1, game().client().tooltip(new class_1799(FabricMod.RAID_BALL_ITEM)).size(), "other items keep their tooltip");
    }

    @Test
    void fullSetNeedsAllFourPieces() {
        SET.forEach((slot, item) -> player.method_5673(slot, new class_1799(item)));
        assertTrue(FabricMod.checkPlayerHasFullRaidArmor(player));

        // A non-armor item in the boots slot breaks the full set.
        player.method_5673(class_1304.field_6166, new class_1799(FabricMod.RAID_BALL_ITEM));
        assertFalse(FabricMod.checkPlayerHasFullRaidArmor(player), "three pieces and another item");

        player.method_5673(class_1304.field_6166, class_1799.field_8037);
        assertFalse(FabricMod.checkPlayerHasFullRaidArmor(player), "three pieces and an empty slot");
    }
}
