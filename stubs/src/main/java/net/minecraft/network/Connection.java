// Stand-in for Minecraft 1.21.1's Connection: a type only.
package net.minecraft.network;

public class Connection {
}
