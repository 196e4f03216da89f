// Stand-in for Minecraft 1.6.4's NetClientHandler (no server here): keeps the packets sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.packet.Packet;

public class NetClientHandler {
    public final List<Packet> sent = new ArrayList<Packet>();

    public void func_72552_c(Packet packet) {
        sent.add(packet);
    }
}
