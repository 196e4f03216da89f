// Stand-in for FML's TickRegistry (FML cannot be had here): keeps the handlers by side.
package cpw.mods.fml.common.registry;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.relauncher.Side;

import java.util.EnumSet;

public class TickRegistry {
    public static final ListMultimap<Side, ITickHandler> HANDLERS = ArrayListMultimap.create();

    public static void registerTickHandler(ITickHandler handler, Side side) {
        HANDLERS.put(side, handler);
    }

    /** Plays the game's part: one client tick for each client handler that asks for it. */
    public static void tickClient() {
        // FML ticks handlers every client tick; here only when called.
        EnumSet<TickType> type = EnumSet.of(TickType.CLIENT);
        for (ITickHandler handler : HANDLERS.get(Side.CLIENT)) {
            if (!handler.ticks().contains(TickType.CLIENT)) continue;
            handler.tickStart(type);
            handler.tickEnd(type);
        }
    }
}
