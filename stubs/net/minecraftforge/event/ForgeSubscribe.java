// Stand-in for Forge's @ForgeSubscribe (Forge cannot be had here).
package net.minecraftforge.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ForgeSubscribe {
}
