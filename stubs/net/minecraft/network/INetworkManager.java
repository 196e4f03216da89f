// Stand-in for Minecraft 1.6.4's INetworkManager (the game cannot be had here).
package net.minecraft.network;

public interface INetworkManager {
}
