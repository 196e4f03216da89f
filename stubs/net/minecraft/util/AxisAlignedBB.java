// Stand-in for Minecraft 1.6.4's AxisAlignedBB (the game cannot be had here): a box and its geometry.
package net.minecraft.util;

public class AxisAlignedBB {
    private final double[] min, max;

    public AxisAlignedBB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.min = new double[] {minX, minY, minZ};
        this.max = new double[] {maxX, maxY, maxZ};
    }

    private static double[] coords(Vec3 v) {
        return new double[] {v.field_72450_a, v.field_72448_b, v.field_72449_c};
    }

    /** The box stretched toward the offset. */
    public AxisAlignedBB func_72321_a(double dx, double dy, double dz) {
        return new AxisAlignedBB(min[0] + Math.min(dx, 0), min[1] + Math.min(dy, 0), min[2] + Math.min(dz, 0),
                max[0] + Math.max(dx, 0), max[1] + Math.max(dy, 0), max[2] + Math.max(dz, 0));
    }

    /** The box grown on every side. */
    public AxisAlignedBB func_72314_b(double x, double y, double z) {
        return new AxisAlignedBB(min[0] - x, min[1] - y, min[2] - z, max[0] + x, max[1] + y, max[2] + z);
    }

    /** Where the segment from-to first meets the box, or null. */
    public MovingObjectPosition func_72327_a(Vec3 from, Vec3 to) {
        double[] start = coords(from), end = coords(to), delta = new double[3];
        // A start inside the box hits at the start; the game's version reports the exit face
        // instead.
        double enter = 0, leave = 1;
        for (int i = 0; i < 3; i++) {
            delta[i] = end[i] - start[i];
            if (delta[i] == 0) {
                if (start[i] < min[i] || start[i] > max[i]) return null;
                continue;
            }
            double t1 = (min[i] - start[i]) / delta[i], t2 = (max[i] - start[i]) / delta[i];
            enter = Math.max(enter, Math.min(t1, t2));
            leave = Math.min(leave, Math.max(t1, t2));
        }
        if (enter > leave) return null;
        return new MovingObjectPosition(from.func_72441_c(delta[0] * enter, delta[1] * enter, delta[2] * enter));
    }

    public boolean func_72318_a(Vec3 v) {
        double[] p = coords(v);
        for (int i = 0; i < 3; i++) {
            if (p[i] <= min[i] || p[i] >= max[i]) return false;
        }
        return true;
    }

    public boolean intersects(AxisAlignedBB other) {
        for (int i = 0; i < 3; i++) {
            if (other.max[i] <= min[i] || other.min[i] >= max[i]) return false;
        }
        return true;
    }
}
