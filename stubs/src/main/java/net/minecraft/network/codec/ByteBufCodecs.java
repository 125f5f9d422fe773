// Stand-in for Minecraft: basic stream codecs (VarInt, length-prefixed UTF-8, a Codec as JSON text).
package net.minecraft.network.codec;

import com.google.gson.*;
import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);

    /** A VarInt byte length then the UTF-8 bytes; strings over max characters (or max × 3 bytes) fail both ways. */
    static StreamCodec<ByteBuf, String> stringUtf8(int max) {
        return StreamCodec.of((buf, s) -> {
            if (s.length() > max) throw new IllegalArgumentException("String too long: " + s.length() + " characters, max " + max);
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            if (bytes.length > max * 3) throw new IllegalArgumentException("String too long: " + bytes.length + " bytes, max " + max * 3);
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = readVarInt(buf);
            if (length < 0 || length > max * 3) throw new IllegalArgumentException("Bad string length " + length + " (max " + max * 3 + " bytes)");
            if (length > buf.readableBytes()) throw new IllegalArgumentException("String of " + length + " bytes, only " + buf.readableBytes() + " left");
            String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
            if (s.length() > max) throw new IllegalArgumentException("String too long: " + s.length() + " characters, max " + max);
            return s;
        });
    }

    /** The codec's tree written as JSON text. */
    static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) {
        // Minecraft's fromCodec writes the codec's tree as NBT; this stub sends it as JSON text in
        // a length-prefixed string of up to 1 << 20 characters instead.
        StreamCodec<ByteBuf, String> text = stringUtf8(1 << 20);
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
        return StreamCodec.of((buf, v) -> text.encode(buf, gson.toJson(codec.encode(v))), buf -> codec.decode(gson.fromJson(text.decode(buf), Object.class)));
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << 7 * i;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too big");
    }
}
