// Stand-in for Minecraft 1.21.1's NumericTag: only what is called.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    private boolean decimal() { return getAsNumber() instanceof Float || getAsNumber() instanceof Double; }

    public long getAsLong() { return decimal() ? (long) Math.floor(getAsDouble()) : getAsNumber().longValue(); }

    public int getAsInt() { return decimal() ? (int) Math.floor(getAsDouble()) : getAsNumber().intValue(); }

    public short getAsShort() { return (short) getAsInt(); }

    public byte getAsByte() { return (byte) getAsInt(); }

    public double getAsDouble() { return getAsNumber().doubleValue(); }

    public float getAsFloat() { return getAsNumber().floatValue(); }

    public NumericTag copy() { return this; }

    public String getAsString() {
        return getAsNumber() + switch (getId()) {
            case TAG_BYTE -> "b";
            case TAG_SHORT -> "s";
            case TAG_LONG -> "L";
            case TAG_FLOAT -> "f";
            case TAG_DOUBLE -> "d";
            default -> "";
        };
    }

    /**
     * Compares via Number.equals, so NaN equals NaN and 0.0 differs from -0.0; Minecraft's float
     * and double tags compare with ==.
     */
    public boolean equals(Object o) { return o instanceof NumericTag n && n.getId() == getId() && n.getAsNumber().equals(getAsNumber()); }

    public int hashCode() { return getAsNumber().hashCode(); }

    public String toString() { return getAsString(); }
}
