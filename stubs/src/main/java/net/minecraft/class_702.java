// Stand-in for Minecraft 1.21.1's ParticleManager (intermediary class_702), written for this project:
// particles from the registered factories; a tick ages them and drops the dead.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_702 {
    private final class_638 world;
    private final Map<class_2396<?>, class_707<?>> factories = new ConcurrentHashMap<>();
    private final List<class_703> particles = new CopyOnWriteArrayList<>();

    public class_702(class_638 world) { this.world = world; }

    /** Stand-in: what the particle factory registry hands the manager. */
    public void registerFactory(class_2396<?> type, class_707<?> factory) { factories.put(type, factory); }

    /** addParticle */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_703 method_3056(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_707 factory = factories.get(effect.method_10295());
        if (factory == null) return null;
        class_703 particle = factory.method_3090(effect, world, x, y, z, vx, vy, vz);
        if (particle != null) particles.add(particle);
        return particle;
    }

    /** tick */
    public void method_3057() {
        for (class_703 particle : particles) particle.method_3070();
        particles.removeIf(p -> !p.method_3086());
    }

    /** Stand-in: the live particles. */
    public List<class_703> getParticles() { return new ArrayList<>(particles); }
}
