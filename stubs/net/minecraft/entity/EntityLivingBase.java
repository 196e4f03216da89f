// Stand-in for Minecraft 1.6.4's EntityLivingBase (the game cannot be had here): eyes and look.
package net.minecraft.entity;

import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    private Vec3 look = new Vec3(0, 0, 1);

    public EntityLivingBase(World world) {
        super(world);
    }

    /** Turns to look at the middle of the target. */
    public void lookAt(Entity target) {
        Vec3 eye = func_70666_h(1.0F);
        Vec3 middle = new Vec3(target.field_70165_t, target.field_70163_u + target.field_70131_O / 2, target.field_70161_v);
        double length = eye.func_72438_d(middle);
        look = new Vec3((middle.field_72450_a - eye.field_72450_a) / length, (middle.field_72448_b - eye.field_72448_b) / length,
                (middle.field_72449_c - eye.field_72449_c) / length);
    }

    // The stand-in world has no blocks, so no block is ever hit.
    public MovingObjectPosition func_70614_a(double distance, float partialTicks) {
        return null;
    }

    public Vec3 func_70666_h(float partialTicks) {
        return new Vec3(field_70165_t, field_70163_u + field_70131_O * 0.85F, field_70161_v);
    }

    /**
     * Returns lookAt's vector; the game computes it from yaw and pitch.
     */
    public Vec3 func_70676_i(float partialTicks) {
        return look;
    }
}
