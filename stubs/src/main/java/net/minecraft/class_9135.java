// Stand-in for Minecraft 1.21.1's PacketCodecs (intermediary class_9135), written for this project.
package net.minecraft;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.IntFunction;

/**
 * Builds packet codecs on Netty ByteBufs: plain values through ByteBuf reads and writes, strings
 * as a VarInt byte count then UTF-8 bytes, and collections as a VarInt size then each element.
 */
public interface class_9135 {
    /** BOOL */
    class_9139<ByteBuf, Boolean> field_48547 = codec(ByteBuf::readBoolean, ByteBuf::writeBoolean);
    /** VAR_INT */
    class_9139<ByteBuf, Integer> field_48550 = codec(class_9135::readVarInt, class_9135::writeVarInt);
    /** VAR_LONG */
    class_9139<ByteBuf, Long> field_48551 = codec(ByteBuf::readLong, ByteBuf::writeLong);
    /** FLOAT */
    class_9139<ByteBuf, Float> field_48552 = codec(ByteBuf::readFloat, ByteBuf::writeFloat);
    /** DOUBLE */
    class_9139<ByteBuf, Double> field_48553 = codec(ByteBuf::readDouble, ByteBuf::writeDouble);
    /** STRING */
    class_9139<ByteBuf, String> field_48554 = codec(buf -> {
        // No maximum length is checked here, unlike Minecraft's STRING.
        byte[] bytes = new byte[readVarInt(buf)];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }, (buf, s) -> {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    });
    /** INTEGER */
    class_9139<ByteBuf, Integer> field_49675 = codec(ByteBuf::readInt, ByteBuf::writeInt);

    /** codec: a DFU codec sent as its JSON text */
    static <T> class_9139<ByteBuf, T> method_56368(Codec<T> codec) {
        return field_48554.method_56432(s -> codec.parse(JsonParser.parseString(s)), v -> codec.encodeStart(v).toString());
    }

    /** collection */
    static <B extends ByteBuf, V, C extends Collection<V>> class_9139<B, C> method_56376(IntFunction<C> factory, class_9139<? super B, V> element) {
        return new class_9139<>() {
            @Override public C decode(B buf) {
                int size = readVarInt(buf);
                C result = factory.apply(size);
                for (int i = 0; i < size; i++) result.add(element.decode(buf));
                return result;
            }
            @Override public void encode(B buf, C values) {
                writeVarInt(buf, values.size());
                for (V v : values) element.encode(buf, v);
            }
        };
    }

    private static <T> class_9139<ByteBuf, T> codec(class_9141<ByteBuf, T> decoder, class_9142<ByteBuf, T> encoder) {
        return new class_9139<>() {
            @Override public T decode(ByteBuf buf) { return decoder.decode(buf); }
            @Override public void encode(ByteBuf buf, T value) { encoder.encode(buf, value); }
        };
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    static ByteBuf writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return buf.writeByte(value);
    }
}
