// Stand-in for Forge's EntityJoinWorldEvent (Forge cannot be had here).
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraftforge.event.Event;

public class EntityJoinWorldEvent extends Event {
    public final Entity entity;

    public EntityJoinWorldEvent(Entity entity) {
        this.entity = entity;
    }
}
