// Stand-in for Minecraft 1.21.1's Entity (intermediary class_1297), written for this project.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private boolean noGravity;
    /**
     * Only this flag decides the alive check, also for living entities, so an entity with zero
     * health still counts as alive here; Minecraft's LivingEntity also requires health above zero.
     */
    private boolean removed;
    private int age;
    /** noClip */ public boolean field_5960;
    /** prevYaw */ public float field_5982;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** getType */ public class_1299<?> method_5864() { return type; }
    /** getUuid */ public UUID method_5667() { return uuid; }
    /** setUuid */ public void method_5826(UUID uuid) { this.uuid = uuid; }
    /** getName */ public class_2561 method_5477() { return class_2561.method_43470(String.valueOf(type)); }
    /** getPos */ public class_243 method_19538() { return new class_243(x, y, z); }
    /** getX */ public double method_23317() { return x; }
    /** getY */ public double method_23318() { return y; }
    /** getZ */ public double method_23321() { return z; }
    /** setPos */ public void method_23327(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** getWorld */ public class_1937 method_37908() { return world; }
    /** setWorld */ public void method_51502(class_1937 world) { this.world = world; }
    /** getServer */ public net.minecraft.server.MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    /** isAlive */ public boolean method_5805() { return !removed; }
    /** isRemoved */ public boolean method_31481() { return removed; }
    /** discard */ public void method_31472() {
        removed = true;
        if (world != null) world.removeEntity(this);
    }
    /** tick */ public void method_5773() { age++; }
    /** Stand-in: ticks lived. */ public int getAge() { return age; }
    /** setNoGravity */ public void method_5875(boolean noGravity) { this.noGravity = noGravity; }
    /** setVelocity */ public void method_18799(class_243 velocity) { this.velocity = velocity; }
    /** getYaw */ public float method_36454() { return yaw; }
    /** setYaw */ public void method_36456(float yaw) { this.yaw = yaw; }
}
