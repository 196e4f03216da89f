// Stand-in for FML's TickType (FML cannot be had here).
package cpw.mods.fml.common;

public enum TickType {
    CLIENT
}
