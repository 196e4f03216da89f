/*
 * JUnit tests of the client mod's Main, driven through the Start harness so that packets, events,
 * renders and ticks reach Main the way the game would deliver them. The mod is loaded once for the
 * class, and before each test the scene is rebuilt and Main's static lists, map and flag and the
 * JourneyMap waypoint cache are emptied. Each test then checks its result in one or more of these
 * places: Main's static fields, the packets the net handler kept, the strings the font drew, the
 * waypoint cache or the debug log file.
 */
package github.nmare.dropprotect.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.techbrew.journeymap.model.Waypoint;
import net.techbrew.journeymap.waypoint.WaypointStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {
    /**
     * The local player named "Steve", made afresh by Start.scene before every test; tests turn it
     * with lookAt to choose which item it faces.
     */
    private EntityClientPlayerMP steve;

    /**
     * Loading runs only once because TickRegistry keeps every handler it is given; loading per
     * test would make the count of client tick handlers checked in the first test grow past one.
     */
    @BeforeClass
    public static void loadMod() throws Exception {
        Start.load();
    }

    @Before
    public void reset() {
        // Main's particles, ITEM_MAP and PACKET_ACCEPTED are statics and the waypoint store is a
        // singleton, so all of them must be emptied here or an earlier test's drops, names and
        // waypoints would show up in the next one.
        steve = Start.scene();
        Main.particles.clear();
        Main.ITEM_MAP.clear();
        Main.PACKET_ACCEPTED = false;
        WaypointStore.instance().getCache().invalidateAll();
    }

    /**
     * Waypoints are keyed by their id, the name followed by "_x,y,z", so tests look them up as
     * "Stone_3,64,-3".
     */
    private static Map<String, Waypoint> cache() {
        return WaypointStore.instance().getCache().asMap();
    }

    @Test
    public void loadNamesChannelsAndRegistersClientTicks() throws Exception {
        NetworkMod network = Main.class.getAnnotation(NetworkMod.class);
        assertEquals(Arrays.asList("lootingDrop", "itemfinder"), Arrays.asList(network.channels()));
        assertEquals(PacketDispatcher.class, network.packetHandler());
        assertEquals(1, TickRegistry.HANDLERS.get(Side.CLIENT).size());
        // The packet goes straight to the handler, skipping deliver's channel filter, so the empty
        // map shows that the handler itself ignores a channel it does not name.
        Start.handler.onPacketData(null, Start.packet("other", 1, "k", "v"), steve);
        assertTrue(Main.ITEM_MAP.isEmpty());
    }

    @Test
    public void onlyTheLocalPlayersFirstJoinRequestsNames() {
        // An item joining sends nothing; the player joining twice sends exactly one packet, on
        // "itemfinder" with four zero bytes as payload.
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(Start.item("Stick", null, 0, 64, 0)));
        List sent = Minecraft.func_71410_x().func_71391_r().sent;
        assertTrue(sent.isEmpty());
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(steve));
        MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(steve));
        assertEquals(1, sent.size());
        Packet250CustomPayload request = (Packet250CustomPayload) sent.get(0);
        assertEquals("itemfinder", request.field_73630_a);
        assertTrue(Arrays.equals(new byte[4], request.field_73629_c));
    }

    @Test
    public void itemfinderFillsTheMapAndChatUsesIt() throws Exception {
        // The itemfinder payload is a count followed by that many key/name pairs; "$1" and the
        // backslash check that names go into chat literally, since Matcher.replaceAll would read
        // them as a group reference and an escape, and "[word]" has no key so it stays.
        Start.deliver("itemfinder", 2, "sword", "Frost Blade", "gem", "$1 \\ Gem");
        assertEquals("Frost Blade", Main.ITEM_MAP.get("sword"));
        ClientChatReceivedEvent chat = new ClientChatReceivedEvent("[sword], [gem] and [word]");
        MinecraftForge.EVENT_BUS.post(chat);
        assertEquals("Frost Blade, $1 \\ Gem and [word]", chat.message);
    }

    @Test
    public void lootingDropIsRecordedRenewedAndSurvivesShortPackets() throws Exception {
        // A lootingDrop packet carries a name, a lifetime in seconds and a seed: 10 gives an
        // expiry of now plus 10000 ms, checked here within 1000 ms.
        Start.deliver("lootingDrop", "Alex", 10, "seed");
        Main.Text drop = Main.particles.get(0);
        assertEquals("Alex", drop.name);
        assertEquals(System.currentTimeMillis() + 10000, drop.time, 1000);
        // Same seed as Alex's drop, so the list keeps the one Text object and only its expiry
        // moves to now plus 100000 ms; the two Carl packets lack fields and must neither throw nor
        // add an entry.
        Start.deliver("lootingDrop", "Bob", 100, "seed");
        Start.deliver("lootingDrop", "Carl");
        Start.deliver("lootingDrop", "Carl", 5);
        assertEquals(Collections.singletonList(drop), Main.particles);
        assertEquals(System.currentTimeMillis() + 100000, drop.time, 1000);
    }

    @Test
    public void ownDropsGetALabelAndAWaypointColouredByTheirName() throws Exception {
        // Three drops are delivered under seeds whose items are spawned below; "Stick" has no seed
        // tag and "Bone" carries a seed that was never delivered, and neither gets a label or a
        // waypoint.
        Start.deliver("lootingDrop", "Steve", 100, "hex");
        Start.deliver("lootingDrop", "Steve", 100, "vanilla");
        Start.deliver("lootingDrop", "Steve", 100, "plain");
        Start.item("\u00A7#FF8800Blade", "hex", 3, 64, 0);
        Start.item("\u00A76Gem", "vanilla", -3, 64, 0);
        Start.item("Stone", "plain", 3, 64, -3);
        Start.item("Stick", null, -3, 64, -3);
        Start.item("Bone", "unknown", 0, 64, -3);
        List<String> drawn = Start.render();
        // Six strings for the three matching items, the first two being the Blade's name and then
        // its owner line; the seconds left may read 99 because time passes between delivery and
        // render.
        assertEquals(6, drawn.size());
        assertEquals("\u00A7#FF8800Blade", drawn.get(0));
        assertTrue(drawn.get(1), drawn.get(1).matches("\u00A7#E7E7E7Steve \u00A7a(99|100)"));
        // Each waypoint's colour follows the item name: a "§#RRGGBB" prefix is taken as that
        // colour, "§6" gives 0xFFAA00, and a name with no code gives yellow.
        assertEquals(3, cache().size());
        Waypoint hex = cache().get("\u00A7#FF8800Blade_3,64,0");
        assertEquals(new Color(0xFF8800), hex.color);
        assertEquals(new Color(0xFFAA00), cache().get("\u00A76Gem_-3,64,0").color);
        assertEquals(Color.YELLOW, cache().get("Stone_3,64,-3").color);
    }

    @Test
    public void aMovedDropsWaypointMovesAndLeavesItsOldId() throws Exception {
        Start.deliver("lootingDrop", "Steve", 100, "seed");
        EntityItem item = Start.item("Blade", "seed", 3, 64, 0);
        Start.render();
        // Moving the item changes its id from "Blade_3,64,0" to "Blade_5,64,1", and after the next
        // render only the new id may remain in the cache.
        item.setPosition(5, 64, 1);
        Start.render();
        assertEquals(Collections.singleton("Blade_5,64,1"), cache().keySet());
    }

    @Test
    public void anotherPlayersDropIsLabelledOnlyWhileLookedAtNearby() throws Exception {
        // The near item is 4 blocks from the player and the far one 10; only the near one, while
        // looked at, is drawn, and with its bare name only. Another player's drop never gets a
        // waypoint.
        Start.deliver("lootingDrop", "Alex", 100, "near");
        Start.deliver("lootingDrop", "Alex", 100, "far");
        EntityItem near = Start.item("Gem", "near", 0, 64, 4);
        EntityItem far = Start.item("Gem", "far", 0, 64, -10);
        steve.lookAt(near);
        assertEquals("Gem", Start.render().get(0));
        assertTrue(cache().isEmpty());
        // Looking at an untagged stick elsewhere turns the view away from the near item, so
        // nothing is drawn.
        steve.lookAt(Start.item("Stick", null, 4, 64, 0));
        assertTrue(Start.render().isEmpty());
        steve.lookAt(far);
        assertTrue(Start.render().isEmpty());
    }

    @Test
    public void expiredDropsLeaveTheListAndJourneyMapOnTick() throws Exception {
        // A lifetime of 0 makes the drop expire at once; the 5 ms sleep puts the clock past its
        // expiry before the client tick removes it from the list and its waypoint from the cache.
        Start.deliver("lootingDrop", "Steve", 0, "old");
        Start.deliver("lootingDrop", "Steve", 100, "new");
        Start.item("Old", "old", 3, 64, 0);
        Start.item("New", "new", -3, 64, 0);
        Start.render();
        Thread.sleep(5);
        TickRegistry.tickClient();
        assertEquals(1, Main.particles.size());
        assertEquals("new", Main.particles.get(0).universalSeed);
        assertEquals(Collections.singleton("New_-3,64,0"), cache().keySet());
    }

    @Test
    public void debugIsOffAndItsLogWasOpenedOnLoad() throws Exception {
        // An empty itemfinder packet makes the handler run; with DEBUG off, the log must still
        // hold only the header line written when the mod was loaded.
        Start.deliver("itemfinder", 0);
        List<String> log = Files.readAllLines(Paths.get("dropprotect-debug.log"));
        assertEquals(1, log.size());
        assertTrue(log.get(0).startsWith("=== DropProtect client debug log started"));
        assertFalse(Main.DEBUG);
    }
}
