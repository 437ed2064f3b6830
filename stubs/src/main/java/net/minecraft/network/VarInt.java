// Stand-in for Minecraft 1.21.1's VarInt.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    public static int read(ByteBuf buf) {
        int value = 0, n = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 127) << n++ * 7;
            // Throws IllegalStateException here; Minecraft throws a plain RuntimeException.
            if (n > 5) throw new IllegalStateException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }

    public static ByteBuf write(ByteBuf buf, int value) {
        for (; (value & -128) != 0; value >>>= 7) buf.writeByte(value & 127 | 128);
        return buf.writeByte(value);
    }
}
