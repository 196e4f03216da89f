// Stand-in for Forge's RenderWorldLastEvent (Forge cannot be had here).
package net.minecraftforge.client.event;

import net.minecraftforge.event.Event;

public class RenderWorldLastEvent extends Event {
    public final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) {
        this.partialTicks = partialTicks;
    }
}
