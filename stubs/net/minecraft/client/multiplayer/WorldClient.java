// Stand-in for Minecraft 1.6.4's WorldClient (the game cannot be had here).
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
}
