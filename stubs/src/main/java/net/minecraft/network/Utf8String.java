// Stand-in for Minecraft 1.21.1's Utf8String.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class Utf8String {
    public static String read(ByteBuf buf, int maxLength) {
        int len = VarInt.read(buf);
        // Throws IllegalStateException, where Minecraft throws Netty's DecoderException.
        if (len < 0 || len > maxLength * 3 || len > buf.readableBytes()) throw new IllegalStateException("Bad string length " + len);
        String s = buf.readCharSequence(len, StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalStateException("String longer than " + maxLength);
        return s;
    }

    public static void write(ByteBuf buf, CharSequence s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalStateException("String longer than " + maxLength);
        byte[] bytes = s.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length).writeBytes(bytes);
    }
}
