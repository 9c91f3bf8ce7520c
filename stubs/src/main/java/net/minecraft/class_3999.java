// Stand-in for Minecraft 1.21.1's ParticleTextureSheet (intermediary class_3999), written for this project.
package net.minecraft;

public record class_3999(String name) {
    /** PARTICLE_SHEET_OPAQUE */
    public static final class_3999 field_17829 = new class_3999("particle_sheet_opaque");
}
