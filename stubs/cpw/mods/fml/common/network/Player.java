// Stand-in for FML's Player, the game's player (FML cannot be had here).
package cpw.mods.fml.common.network;

public interface Player {
}
