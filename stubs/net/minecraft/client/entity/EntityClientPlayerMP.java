// Stand-in for Minecraft 1.6.4's EntityClientPlayerMP, the local player (the game cannot be had here).
package net.minecraft.client.entity;

import cpw.mods.fml.common.network.Player;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityLivingBase implements Player {
    public String field_71092_bJ;

    public EntityClientPlayerMP(World world, String name) {
        super(world);
        this.field_71092_bJ = name;
    }
}
