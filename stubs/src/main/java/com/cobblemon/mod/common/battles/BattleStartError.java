// Stand-in for Cobblemon 1.6's BattleStartError, written for this project: why a battle could not start.
package com.cobblemon.mod.common.battles;

import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public interface BattleStartError {
    /** The message as the given player should read it. */
    class_5250 getMessageFor(class_3222 player);

    /** The player is already in a battle. */
    static BattleStartError alreadyInBattle(class_3222 subject) {
        return viewer -> viewer != null && viewer.method_5667().equals(subject.method_5667())
                ? class_2561.method_43470("You are already in a battle.")
                : class_2561.method_43470(subject.method_5477().getString() + " is already in a battle.");
    }

    /** Any other error, the same for every reader. */
    static BattleStartError of(String message) {
        return viewer -> class_2561.method_43470(message);
    }
}
