package com.cobblemon.raidden.fabric;

import com.cobblemon.raidden.fabric.block.entity.RaidDenBlockEntity;

import java.util.function.BooleanSupplier;

import net.fabricmc.loader.impl.GameLauncher;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

/** Shared steps of the tests: the one started game, and fresh dens at positions of their own. */
public final class RaidTestSupport {
    /** Dens go on a grid from (10, 64, 10), 3 blocks apart, so every den is within 100 blocks of the local player. */
    private static int nextDen = 0;

    private RaidTestSupport() {
    }

    public static GameLauncher game() {
        return GameLauncher.game();
    }

    /** Places a den at a position no other test uses, and syncs it to the client. */
    public static synchronized RaidDenBlockEntity placeDen() {
        class_2338 pos = new class_2338(10 + 3 * (nextDen % 15), 64, 10 + 3 * (nextDen / 15));
        nextDen++;
        class_3218 world = game().server().method_30002();
        world.method_8501(pos, FabricMod.RAID_DEN_BLOCK.method_9564());
        game().tick();
        return (RaidDenBlockEntity) world.method_8321(pos);
    }

    /** Ticks until the condition holds, at most the given real milliseconds. */
    public static boolean tickUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            game().tick();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
