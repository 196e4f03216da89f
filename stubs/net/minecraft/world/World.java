// Stand-in for Minecraft 1.6.4's World (the game cannot be had here): its entities, no blocks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.util.AxisAlignedBB;

public class World {
    public List<Entity> field_72996_f = new ArrayList<Entity>();
    public WorldProvider field_73011_w = new WorldProvider();

    public List<Entity> func_72839_b(Entity except, AxisAlignedBB box) {
        List<Entity> found = new ArrayList<Entity>();
        for (Entity entity : field_72996_f) {
            if (entity != except && entity.field_70121_D.intersects(box)) found.add(entity);
        }
        return found;
    }
}
