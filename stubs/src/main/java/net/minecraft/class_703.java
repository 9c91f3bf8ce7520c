// Stand-in for Minecraft 1.21.1's Particle (intermediary class_703), written for this project: position,
// velocity, age and colour; a tick moves it and ages it until maxAge.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 world;
    protected double x, y, z, velocityX, velocityY, velocityZ;
    protected int age;
    /** maxAge */ protected int field_3847;
    /** gravityStrength */ protected float field_3844;
    /** velocityMultiplier */ protected float field_28786 = 0.98F;
    /** red */ protected float field_3861 = 1.0F;
    /** green */ protected float field_3842 = 1.0F;
    /** blue */ protected float field_3859 = 1.0F;
    /** alpha */ protected float field_3841 = 1.0F;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        this.world = world;
        this.x = x; this.y = y; this.z = z;
        this.velocityX = vx; this.velocityY = vy; this.velocityZ = vz;
        this.field_3847 = 20;
    }

    /** getType: the texture sheet */
    public abstract class_3999 method_18122();

    /** tick */
    public void method_3070() {
        if (age++ >= field_3847) {
            dead = true;
            return;
        }
        velocityY -= 0.04 * field_3844;
        x += velocityX; y += velocityY; z += velocityZ;
        velocityX *= field_28786; velocityY *= field_28786; velocityZ *= field_28786;
    }

    /** isAlive */ public boolean method_3086() { return !dead; }

    /** Stand-in: the position. */
    public class_243 getPos() { return new class_243(x, y, z); }

    /** Stand-in: max age in ticks. */
    public int getMaxAge() { return field_3847; }
}
