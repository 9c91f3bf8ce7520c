// Stand-in for Minecraft 1.21.1's Util (intermediary class_156), written for this project.
// Its clock reads the system clock plus an offset that runs and tests may move forward.
package net.minecraft;

import java.util.function.Consumer;

public class class_156 {
    private static volatile long offsetMs = 0;

    /** Util.make */
    public static <T> T method_654(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    /** Util.getEpochTimeMs */
    public static long method_659() { return System.currentTimeMillis() + offsetMs; }

    /** Util.getMeasuringTimeMs */
    public static long method_658() { return System.nanoTime() / 1_000_000L + offsetMs; }

    /** Stand-in only: moves the game clock forward. */
    public static void advanceClock(long ms) { offsetMs += ms; }
}
