// Stand-in for Minecraft 1.21.1's PacketListener: a type only.
package net.minecraft.network;

public interface PacketListener {
}
