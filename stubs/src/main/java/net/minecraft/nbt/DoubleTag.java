// Stand-in for Minecraft 1.21.1's DoubleTag: only what is called.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    public byte getId() { return TAG_DOUBLE; }

    public Number getAsNumber() { return data; }
}
