/*
 * Tests that using the raid ball item returns the same stack it was given and leaves its count
 * unchanged. They also check that only a use on the server shows an action-bar message and plays a
 * sound. Both tests first count the messages and sounds already held by the shared game() state,
 * because earlier tests may have added some. They then compare only what the use added. The use
 * helper puts the stack into the player's slot for the call and resets the slot afterwards.
 */
package com.cobblemon.raidden.fabric.item;

import static com.cobblemon.raidden.fabric.RaidTestSupport.game;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cobblemon.raidden.fabric.FabricMod;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3417;

import org.junit.jupiter.api.Test;

/** Job 12: using the raid ball. */
class RaidBallItemTest {
    /**
     * Puts the stack into slot field_6173 so that method_7836, called with hand field_5808, finds
     * it there, and returns the stack taken from the call's result with method_5466.
     */
    private static class_1799 use(class_1937 world, class_1657 user, class_1799 stack) {
        user.method_5673(class_1304.field_6173, stack);
        try {
            return FabricMod.RAID_BALL_ITEM.method_7836(world, user, class_1268.field_5808).method_5466();
        } finally {
            // Runs in finally so that the slot is set back to class_1799.field_8037 even when the
            // use throws, which keeps the shared player unchanged for later tests.
            user.method_5673(class_1304.field_6173, class_1799.field_8037);
        }
    }

    @Test
    void usingTheBallOnTheServerShowsAMessageAndPlaysASound() {
        class_1657 player = game().player();
        class_1937 world = player.method_37908();
        // These counts are taken before the use, so the subList calls below see only the entries
        // the use added.
        int messages = player.getActionBarMessages().size();
        int sounds = world.getSoundsPlayed().size();
        class_1799 ball = new class_1799(FabricMod.RAID_BALL_ITEM, 3);

        assertSame(ball, use(world, player, ball));
        List<String> newMessages = player.getActionBarMessages().subList(messages, player.getActionBarMessages().size());
        // Expects exactly one new message with exactly this text, including its formatting prefix.
        assertEquals(List.of("\u00a7bKlikni\u0119to RaidBall!"), newMessages);
        assertEquals(List.of(class_3417.field_14627), world.getSoundsPlayed().subList(sounds, world.getSoundsPlayed().size()));
        // A stack of 3 still holds 3 after the use, so using the ball does not consume it.
        assertEquals(3, ball.method_7947());
    }

    @Test
    void usingTheBallOnTheClientOnlyReturnsTheStack() {
        class_1657 player = game().client().field_1724;
        class_1937 world = game().client().field_1687;
        int messages = player.getActionBarMessages().size();
        int sounds = world.getSoundsPlayed().size();
        class_1799 ball = new class_1799(FabricMod.RAID_BALL_ITEM);

        assertSame(ball, use(world, player, ball));
        assertEquals(messages, player.getActionBarMessages().size());
        // The use on the client world adds nothing to either list.
        assertEquals(sounds, world.getSoundsPlayed().size());
    }
}
