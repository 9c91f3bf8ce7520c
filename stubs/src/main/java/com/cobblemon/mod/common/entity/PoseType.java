// Stand-in for Cobblemon 1.6's PoseType, written for this project: the pose a model is drawn in.
package com.cobblemon.mod.common.entity;

public enum PoseType {
    STAND, FLOAT
}
