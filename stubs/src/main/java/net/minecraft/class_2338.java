// Stand-in for Minecraft 1.21.1's BlockPos (intermediary class_2338), written for this project.
package net.minecraft;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;

public class class_2338 {
    /** CODEC: [x, y, z] */
    public static final Codec<class_2338> field_25064 = Codec.of(pos -> {
        JsonArray array = new JsonArray();
        array.add(pos.x);
        array.add(pos.y);
        array.add(pos.z);
        return array;
    }, json -> {
        JsonArray array = json.getAsJsonArray();
        return new class_2338(array.get(0).getAsInt(), array.get(1).getAsInt(), array.get(2).getAsInt());
    });

    /** PACKET_CODEC */
    public static final class_9139<ByteBuf, class_2338> field_48404 = new class_9139<>() {
        // Reads and writes three separate ints, unlike the game's codec, which packs the position
        // into a single long.
        @Override public class_2338 decode(ByteBuf buf) { return new class_2338(buf.readInt(), buf.readInt(), buf.readInt()); }
        @Override public void encode(ByteBuf buf, class_2338 pos) { buf.writeInt(pos.x); buf.writeInt(pos.y); buf.writeInt(pos.z); }
    };

    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX */ public int method_10263() { return x; }
    /** getY */ public int method_10264() { return y; }
    /** getZ */ public int method_10260() { return z; }

    /** up(n) */
    public class_2338 method_10086(int n) { return new class_2338(x, y + n, z); }

    /** toShortString */
    public String method_23854() { return x + ", " + y + ", " + z; }

    /** toCenterPos */
    public class_243 method_46558() { return new class_243(x + 0.5, y + 0.5, z + 0.5); }

    @Override public boolean equals(Object o) { return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
