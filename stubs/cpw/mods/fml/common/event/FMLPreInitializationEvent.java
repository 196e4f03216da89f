// Stand-in for FML's FMLPreInitializationEvent (FML cannot be had here).
package cpw.mods.fml.common.event;

public class FMLPreInitializationEvent {
}
