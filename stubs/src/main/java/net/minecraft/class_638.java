// Stand-in for Minecraft 1.21.1's ClientWorld (intermediary class_638), written for this project:
// the client's copy of the blocks and block entities, filled from the server's chunk data and updates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_746> players = new ArrayList<>();

    public class_638(class_5321<class_1937> key) { super(true, key); }

    @Override public List<class_746> method_18456() { return players; }

    /** addParticle */
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_310.method_1551().field_1713.method_3056(effect, x, y, z, vx, vy, vz);
    }
}
