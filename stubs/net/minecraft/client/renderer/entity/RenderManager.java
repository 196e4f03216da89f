// Stand-in for Minecraft 1.6.4's RenderManager (no renderer here): the view angles.
package net.minecraft.client.renderer.entity;

public class RenderManager {
    public static RenderManager field_78727_a = new RenderManager();

    public float field_78735_i, field_78732_j;
}
