/*
 * Harness for the tests and a runnable demo: it plays the game's, FML's and the server's parts
 * around the mod and reports what the mod did. scene fills the Minecraft singleton with a world,
 * the local player, a font and a net handler. load creates Main, runs preInit and builds the
 * packet handler named by @NetworkMod. deliver encodes and hands on server packets, item spawns
 * tagged item entities, render posts one frame and returns the strings drawn, and waypoints
 * formats the waypoint cache; main chains all of these and prints the results.
 */
package github.nmare.dropprotect.client;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.common.registry.TickRegistry;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.multiplayer.NetClientHandler;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.techbrew.journeymap.model.Waypoint;
import net.techbrew.journeymap.waypoint.WaypointStore;

/**
 * The start: plays FML's and the game's part on the stand-ins of stubs/ and prints what the mod does.
 */
public class Start {
    /**
     * Set by load; until then it is null, and deliver on a known channel would throw a
     * NullPointerException.
     */
    static IPacketHandler handler;

    /** The game's part: a world (dimension 0), the local player "Steve" as view entity, a font, a net handler. */
    static EntityClientPlayerMP scene() {
        // Each call replaces the world, player, font and net handler on the one shared instance,
        // so earlier entities, drawn strings and sent packets are dropped.
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71441_e = new WorldClient();
        mc.field_71439_g = new EntityClientPlayerMP(mc.field_71441_e, "Steve");
        // The player stands at 0,64,0, so the tests' items are placed at offsets of a few blocks
        // from it, such as 3,64,0 or 0,64,4.
        mc.field_71439_g.setPosition(0, 64, 0);
        mc.field_71451_h = mc.field_71439_g;
        mc.field_71466_p = new FontRenderer();
        mc.netHandler = new NetClientHandler();
        return mc.field_71439_g;
    }

    /** FML's part: creates the mod, calls preInit and creates the packet handler its @NetworkMod names. */
    static void load() throws Exception {
        new Main().preInit(new FMLPreInitializationEvent());
        // Class.newInstance needs an accessible no-argument constructor on the handler class, or
        // load throws.
        handler = Main.class.getAnnotation(NetworkMod.class).packetHandler().newInstance();
    }

    /** The server's part: a packet of ints and UTF strings. */
    static Packet250CustomPayload packet(String channel, Object... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // An Integer becomes four big-endian bytes and anything else is cast to String and written
        // with writeUTF, a two-byte length then the bytes; for example ("Alex", 10, "seed") gives
        // 6 + 4 + 6 = 16 bytes. Any other type throws ClassCastException.
        for (Object field : fields) {
            if (field instanceof Integer) out.writeInt((Integer) field);
            else out.writeUTF((String) field);
        }
        return new Packet250CustomPayload(channel, bytes.toByteArray());
    }

    /** Hands a packet on to the mod only on a channel its @NetworkMod names, as FML does. */
    static void deliver(String channel, Object... fields) throws IOException {
        // A packet on a channel the annotation does not list is dropped silently; the player
        // handed on is whichever local player scene set last.
        if (Arrays.asList(Main.class.getAnnotation(NetworkMod.class).channels()).contains(channel)) {
            handler.onPacketData(null, packet(channel, fields), Minecraft.func_71410_x().field_71439_g);
        }
    }

    /** An item entity in the world, tagged with the seed unless it is null. */
    static EntityItem item(String name, String seed, double x, double y, double z) {
        // With a null seed the stack has no tag at all, which is the untagged case the tests use
        // for "Stick".
        NBTTagCompound tag = null;
        if (seed != null) {
            tag = new NBTTagCompound();
            tag.setString("universalSeed", seed);
        }
        WorldClient world = Minecraft.func_71410_x().field_71441_e;
        EntityItem item = new EntityItem(world, new ItemStack(name, tag));
        item.setPosition(x, y, z);
        // The item must be in the world's entity list, because World.func_72839_b only searches
        // that list, by box.
        world.field_72996_f.add(item);
        return item;
    }

    /** One frame: the strings the mod drew. */
    static List<String> render() {
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        // Clearing first makes the result only this frame's strings; the list returned is the
        // font's own, so the next render empties it for any caller still holding it.
        font.drawn.clear();
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(1.0F));
        return font.drawn;
    }

    static List<String> waypoints() {
        List<String> lines = new ArrayList<String>();
        for (Waypoint wp : WaypointStore.instance().getCache().asMap().values()) {
            // The mask drops the alpha, so Color(0xFF8800) prints "ff8800"; toHexString does not
            // pad, so a colour below 0x100000 prints fewer than six digits.
            lines.add(wp.name + " at " + wp.x + "," + wp.y + "," + wp.z + " colour #" + Integer.toHexString(wp.color.getRGB() & 0xFFFFFF) + " id " + wp.getId());
        }
        return lines;
    }

    public static void main(String[] args) throws Exception {
        EntityClientPlayerMP steve = scene();
        load();
        // Posting the join twice shows that only one request reaches the server.
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(steve));
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(steve));
        for (Packet packet : Minecraft.func_71410_x().func_71391_r().sent) {
            Packet250CustomPayload payload = (Packet250CustomPayload) packet;
            System.out.println("sent to the server on " + payload.field_73630_a + ": " + Arrays.toString(payload.field_73629_c));
        }

        deliver("itemfinder", 2, "sword", "\u00A7bFrost Blade", "gem", "\u00A7dSoul Gem");
        // Steve's drop lives 2 s and Alex's 60 s, so the 2100 ms sleep before the tick expires
        // only Steve's.
        deliver("lootingDrop", "Steve", 2, "seed-1");
        deliver("lootingDrop", "Alex", 60, "seed-2");
        ClientChatReceivedEvent chat = new ClientChatReceivedEvent("Alex found [sword] and a [shiny] thing");
        MinecraftForge.EVENT_BUS.post(chat);
        System.out.println("chat: " + chat.message);

        // The own tagged item gets a label and a waypoint; Alex's gem, looked at from 4 blocks
        // away, gets only a label; the untagged stick gets neither.
        EntityItem own = item("\u00A7#FF8800Frost Blade", "seed-1", 3, 64, 0);
        steve.lookAt(item("\u00A76Soul Gem", "seed-2", 0, 64, 4));
        item("Stick", null, -3, 64, 0);
        System.out.println("labels: " + render());
        System.out.println("waypoints: " + waypoints());

        // The render after the move is what updates the waypoint's id.
        own.setPosition(5, 64, 1);
        render();
        System.out.println("after the item moved: " + waypoints());

        Thread.sleep(2100);
        TickRegistry.tickClient();
        List<String> drops = new ArrayList<String>();
        for (Main.Text text : Main.particles) drops.add(text.name + " " + text.universalSeed);
        System.out.println("after expiry: waypoints " + waypoints() + ", drops " + drops);
    }
}
