/*
 * Receives the mod's custom payload packets and writes into Main's static state. A lootingDrop
 * packet carries a winner name, a protection time in seconds and a seed, and adds or refreshes one
 * entry in Main.particles. An itemfinder packet carries a count and that many key and name pairs,
 * which are merged into Main.ITEM_MAP. Other channels are ignored; any failure is logged and
 * printed, never rethrown.
 */
package github.nmare.dropprotect.client;

import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.Player;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;

public class PacketDispatcher implements IPacketHandler {
    @Override
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        Main.debug("onPacketData: received packet on channel \"" + packet.field_73630_a + "\"");
        try {
            // lootingDrop is matched ignoring case, while itemfinder below must match exactly.
            if (packet.field_73630_a.equalsIgnoreCase("lootingDrop")) {

                ByteArrayInputStream bais = new ByteArrayInputStream(packet.field_73629_c);
                DataInputStream dis = new DataInputStream(bais);
                try {
                    // Fields must be read in the order the sender writes them: UTF winner, int
                    // seconds, UTF seed.
                    String winner = dis.readUTF();
                    int time = dis.readInt();
                    String universalSeed = dis.readUTF();

                    // A repeat packet for the same seed refreshes the existing
                    // entry's expiry instead of appending a new one.
                    Main.Text existing = null;
                    for (Main.Text candidate : Main.particles) {
                        if (candidate.universalSeed.equals(universalSeed)) {
                            existing = candidate;
                            break;
                        }
                    }
                    if (existing != null) {
                        // A repeat only moves the deadline; a different winner in the repeat is
                        // ignored.
                        existing.time = System.currentTimeMillis() + time * 1000L;
                    } else {
                        Main.particles.add(new Main.Text(winner, universalSeed, time));
                    }
                    Main.debug("lootingDrop: winner=" + winner + " time=" + time + "s seed=" + universalSeed + " (particles now " + Main.particles.size() + ")");
                } finally {
                    dis.close();
                    bais.close();
                }

            } else {
                if (!packet.field_73630_a.equals("itemfinder")) return;

                ByteArrayInputStream bais = new ByteArrayInputStream(packet.field_73629_c);
                DataInputStream dis = new DataInputStream(bais);
                try {
                    // A zero or negative count reads nothing; a short payload throws EOFException
                    // partway, keeping the pairs already stored.
                    int count = dis.readInt();
                    Main.debug("itemfinder: receiving " + count + " item name mappings");
                    for (int i = 0; i < count; i++) {
                        String key = dis.readUTF();
                        String name = dis.readUTF();
                        // A duplicate key overwrites the earlier name; the map is never cleared
                        // here, so entries build up across packets.
                        Main.ITEM_MAP.put(key, name);
                    }
                } finally {
                    dis.close();
                    bais.close();
                }
            }
        } catch (Throwable t) {
            Main.debug("onPacketData failed for channel " + packet.field_73630_a + ": " + t);
            t.printStackTrace();
        }
    }
}
