// Stand-in for Minecraft 1.6.4's Entity (the game cannot be had here): position and box.
package net.minecraft.entity;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.World;

public abstract class Entity {
    public double field_70142_S, field_70137_T, field_70136_U;
    public double field_70165_t, field_70163_u, field_70161_v;
    public float width = 0.6F;
    public float field_70131_O = 1.8F;
    public AxisAlignedBB field_70121_D;
    public World field_70170_p;
    public Entity field_70154_o;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /** Puts the entity at a point (now and last tick), its box standing on it. */
    public void setPosition(double x, double y, double z) {
        // The game's setPosition leaves last-tick fields alone; this sets them.
        field_70142_S = field_70165_t = x;
        field_70137_T = field_70163_u = y;
        field_70136_U = field_70161_v = z;
        double half = width / 2;
        field_70121_D = new AxisAlignedBB(x - half, y, z - half, x + half, y + field_70131_O, z + half);
    }

    public boolean func_70067_L() {
        return false;
    }

    public float func_70111_Y() {
        return 0.1F;
    }

    public boolean canRiderInteract() {
        return false;
    }
}
