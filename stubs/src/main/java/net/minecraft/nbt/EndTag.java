// Stand-in for Minecraft 1.21.1's EndTag: only what is called.
package net.minecraft.nbt;

public class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    public byte getId() { return TAG_END; }

    public EndTag copy() { return this; }

    public String getAsString() { return "END"; }

    public String toString() { return getAsString(); }
}
