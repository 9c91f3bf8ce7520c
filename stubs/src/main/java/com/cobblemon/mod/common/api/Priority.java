// Stand-in for Cobblemon 1.6's Priority, written for this project: the order event subscribers run in.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
