// Stand-in for Minecraft 1.21.1's ParticleType (intermediary class_2396), written for this project.
package net.minecraft;

public abstract class class_2396<T extends class_2394> {
    private final boolean alwaysShow;

    protected class_2396(boolean alwaysShow) { this.alwaysShow = alwaysShow; }

    /** shouldAlwaysSpawn */
    public boolean method_10299() { return alwaysShow; }
}
