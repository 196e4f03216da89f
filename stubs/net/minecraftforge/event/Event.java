// Stand-in for Forge's Event (Forge cannot be had here).
package net.minecraftforge.event;

public class Event {
}
