// Stand-in for Minecraft 1.6.4's client (the game cannot be had here): the scene the mod reads.
package net.minecraft.client;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.EntityLivingBase;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public EntityLivingBase field_71451_h;
    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public FontRenderer field_71466_p;
    public NetClientHandler netHandler;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public NetClientHandler func_71391_r() {
        return netHandler;
    }
}
