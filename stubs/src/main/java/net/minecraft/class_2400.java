// Stand-in for Minecraft 1.21.1's SimpleParticleType (intermediary class_2400), written for this project.
package net.minecraft;

public class class_2400 extends class_2396<class_2400> implements class_2394 {
    protected class_2400(boolean alwaysShow) { super(alwaysShow); }

    /** getType */
    @Override public class_2396<?> method_10295() { return this; }

    /** the particle type of this effect */
    public class_2396<?> method_29140() { return this; }
}
