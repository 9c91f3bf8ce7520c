// Stand-in for Minecraft 1.21.1's Block (intermediary class_2248), written for this project.
package net.minecraft;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) { super(settings); }

    /** getDefaultState */
    public class_2680 method_9564() { return defaultState; }

    /** Stand-in: what the game's block state dispatch does when a player uses this block. */
    public class_1269 use(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return method_55766(state, world, pos, player, hit);
    }
}
