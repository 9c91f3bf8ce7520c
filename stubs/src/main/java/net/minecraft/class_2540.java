// Stand-in for Minecraft 1.21.1's PacketByteBuf (intermediary class_2540), written for this project:
// a netty heap buffer with the game's extra read and write calls.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.util.UUID;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540() { super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE); }

    /** readUuid */
    public UUID method_10790() { return class_4844.field_48453.decode(this); }

    /** writeUuid */
    public class_2540 method_10797(UUID uuid) { class_4844.field_48453.encode(this, uuid); return this; }
}
