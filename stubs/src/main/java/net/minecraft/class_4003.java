// Stand-in for Minecraft 1.21.1's SpriteBillboardParticle (intermediary class_4003), written for this project.
package net.minecraft;

public abstract class class_4003 extends class_703 {
    /** scale */ protected float field_17867 = 0.1F;
    protected class_1058 sprite;

    protected class_4003(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
    }

    /** setSpriteForAge */
    public void method_18142(class_4002 provider) { this.sprite = provider.method_18139(age, field_3847); }

    /** Stand-in: the sprite shown now. */
    public class_1058 getSprite() { return sprite; }
}
