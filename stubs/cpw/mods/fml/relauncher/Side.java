// Stand-in for FML's Side (FML cannot be had here).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
