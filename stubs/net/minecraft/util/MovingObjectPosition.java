// Stand-in for Minecraft 1.6.4's MovingObjectPosition (the game cannot be had here).
package net.minecraft.util;

public class MovingObjectPosition {
    public Vec3 field_72307_f;

    public MovingObjectPosition(Vec3 hit) {
        this.field_72307_f = hit;
    }
}
