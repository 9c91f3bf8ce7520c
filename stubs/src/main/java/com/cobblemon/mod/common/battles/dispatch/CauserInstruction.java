// Stand-in for Cobblemon 1.6's CauserInstruction, written for this project: an instruction that causes
// later ones (a move causes its damage).
package com.cobblemon.mod.common.battles.dispatch;

import com.cobblemon.mod.common.api.battles.interpreter.Effect;

public interface CauserInstruction {
    /** What this instruction did, e.g. the move used. */
    Effect getCause();
}
