// Stand-in for Cobblemon 1.6's DispatchResult, written for this project: whether the battle's message
// queue may go on to the next instruction.
package com.cobblemon.mod.common.battles.dispatch;

public final class DispatchResult {
    /** Go on at once. */
    public static final DispatchResult GO = new DispatchResult(true);

    private final boolean canProceed;

    private DispatchResult(boolean canProceed) { this.canProceed = canProceed; }

    public boolean canProceed() { return canProceed; }
}
