// Stand-in for Minecraft 1.21.1's Uuids (intermediary class_4844), written for this project.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.util.UUID;

public class class_4844 {
    /** PACKET_CODEC */
    public static final class_9139<ByteBuf, UUID> field_48453 = new class_9139<>() {
        @Override public UUID decode(ByteBuf buf) { return new UUID(buf.readLong(), buf.readLong()); }
        @Override public void encode(ByteBuf buf, UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); }
    };
}
