// Stand-in for Cobblemon 1.6's Effect, written for this project: what caused a battle step, e.g. a move.
package com.cobblemon.mod.common.api.battles.interpreter;

public class Effect {
    private final String id;

    public Effect(String id) { this.id = id; }

    public String getId() { return id; }

    @Override public String toString() { return id; }
}
