// Stand-in for Cobblemon 1.6's ErroredBattleStart, written for this project: errors about the
// participants, and general errors about the battle.
package com.cobblemon.mod.common.battles;

import java.util.List;

public class ErroredBattleStart extends BattleStartResult {
    private final List<BattleStartError> errors;
    private final List<BattleStartError> generalErrors;

    public ErroredBattleStart(List<BattleStartError> errors, List<BattleStartError> generalErrors) {
        this.errors = List.copyOf(errors);
        this.generalErrors = List.copyOf(generalErrors);
    }

    public List<BattleStartError> getErrors() { return errors; }
    public List<BattleStartError> getGeneralErrors() { return generalErrors; }
}
