// Stand-in for Minecraft 1.6.4's ChunkCoordinates (the game cannot be had here).
package net.minecraft.util;

public class ChunkCoordinates {
    public int x, y, z;

    public ChunkCoordinates(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
