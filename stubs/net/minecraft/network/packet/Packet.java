// Stand-in for Minecraft 1.6.4's Packet (the game cannot be had here).
package net.minecraft.network.packet;

public abstract class Packet {
}
