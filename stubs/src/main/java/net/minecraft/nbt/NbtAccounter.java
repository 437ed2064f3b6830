// Stand-in for Minecraft 1.21.1's NbtAccounter: only what NbtIo's callers pass (no limits are kept).
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }

    public static NbtAccounter create(long maxBytes) { return new NbtAccounter(); }
}
