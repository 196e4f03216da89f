// Stand-in for FML's @Mod (FML cannot be had here).
package cpw.mods.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String modid();

    String name();

    String version();

    @Retention(RetentionPolicy.RUNTIME)
    public @interface EventHandler {
    }
}
