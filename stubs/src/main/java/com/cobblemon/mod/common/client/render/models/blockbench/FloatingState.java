// Stand-in for Cobblemon 1.6's FloatingState, written for this project: the state of a model drawn
// outside the world (in a GUI): what it last showed.
package com.cobblemon.mod.common.client.render.models.blockbench;

import com.cobblemon.mod.common.entity.PoseType;
import java.util.Set;

public class FloatingState {
    private PoseType currentPose;
    private Set<String> currentAspects = Set.of();

    public PoseType getCurrentPose() { return currentPose; }
    public void setCurrentPose(PoseType pose) { this.currentPose = pose; }
    public Set<String> getCurrentAspects() { return currentAspects; }
    public void setCurrentAspects(Set<String> aspects) { this.currentAspects = Set.copyOf(aspects); }
}
