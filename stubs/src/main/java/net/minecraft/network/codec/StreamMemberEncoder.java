// Stand-in for Minecraft 1.21.1's StreamMemberEncoder.
package net.minecraft.network.codec;

public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
