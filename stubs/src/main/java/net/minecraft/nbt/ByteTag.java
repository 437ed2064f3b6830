// Stand-in for Minecraft 1.21.1's ByteTag: only what is called.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Builds a new tag on each call, unlike Minecraft, which hands out a cached tag per value.
     */
    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    public static ByteTag valueOf(boolean data) { return data ? ONE : ZERO; }

    public byte getId() { return TAG_BYTE; }

    public Number getAsNumber() { return data; }
}
