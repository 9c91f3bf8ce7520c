// Stand-in for Cobblemon 1.6's BattleFormat, written for this project: the rules a battle is run with.
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    public static final Companion Companion = new Companion();

    private final String name;

    public BattleFormat(String name) { this.name = name; }

    @Override public String toString() { return name; }

    public static final class Companion {
        private static final BattleFormat GEN_9_SINGLES = new BattleFormat("gen9singles");

        private Companion() { }

        public BattleFormat getGEN_9_SINGLES() { return GEN_9_SINGLES; }
    }
}
