// Stand-in for Minecraft 1.6.4's EntityItem (the game cannot be had here).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    private final ItemStack stack;

    public EntityItem(World world, ItemStack stack) {
        super(world);
        this.stack = stack;
        this.width = this.field_70131_O = 0.25F;
    }

    public ItemStack func_92059_d() {
        return stack;
    }
}
