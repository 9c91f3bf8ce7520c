/*
 * Server-to-client update of a raid boss's current and maximum HP, tagged with raidId and sent
 * under raidden:boss_hp_update.
 */
package com.cobblemon.raidden.fabric.networking;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record BossHpUpdatePayload(
        int currentBossHp,
        int maxBossHp,
        String raidId
) implements class_8710 {

    public static final class_8710.class_9154<BossHpUpdatePayload> ID = new class_8710.class_9154<>(class_2960.method_60655("raidden", "boss_hp_update"));

    /**
     * Both HP values use the field_48550 int codec and raidId follows as a string; they are read
     * back in the same order: current, max, id.
     */
    public static final class_9139<class_2540, BossHpUpdatePayload> CODEC = class_9139.method_56436(
            class_9135.field_48550, BossHpUpdatePayload::currentBossHp,
            class_9135.field_48550, BossHpUpdatePayload::maxBossHp,
            class_9135.field_48554, BossHpUpdatePayload::raidId,
            BossHpUpdatePayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
