/*
 * Tracks protected item drops announced by the server and shows on the client who may pick each
 * one up and for how long. Server packets handled by PacketDispatcher fill the shared static
 * particles list with Text entries, matched to items by the universalSeed string in their NBT.
 * Each world render draws a floating label and keeps a JourneyMap waypoint for drops won by the
 * local player, and labels another player's drop only while it is the entity found by findEntity
 * within distance 6. A client tick handler drops expired entries and their waypoints. The first
 * local join sends one itemfinder request, whose reply fills ITEM_MAP for rewriting bracketed
 * names in chat.
 */
package github.nmare.dropprotect.client;

import cpw.mods.fml.common.ITickHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.TickType;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.NetworkMod;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.techbrew.journeymap.model.Waypoint;

import org.lwjgl.opengl.GL11;

@Mod(name = "dropprotect", version = "1.0.0", modid = "dropprotect")
@NetworkMod(channels = {"lootingDrop", "itemfinder"}, packetHandler = PacketDispatcher.class)
public class Main {
    // Flip to true to enable verbose debug tracing to both console stdout
    // and ./dropprotect-debug.log in the game's working directory.
    public static final boolean DEBUG = false;
    private static final String TAG = "[DropProtectClient-DEBUG]";
    private static PrintWriter fileLog;

    static {
        // The log file is opened when the class loads, even with DEBUG false, and replaces any
        // earlier log because append is false; any failure leaves fileLog null, so debug then
        // writes to the console only.
        try {
            fileLog = new PrintWriter(new FileWriter("dropprotect-debug.log", false));
            fileLog.println("=== DropProtect client debug log started " + new Date() + " ===");
            fileLog.flush();
        } catch (Throwable ignored) {
            fileLog = null;
        }
    }

    /**
     * Prints a debug line to System.out and the debug log file when DEBUG is true.
     */
    public static void debug(String message) {
        // With DEBUG false every call returns here, so debug output costs nothing beyond building
        // the message string.
        if (!DEBUG) return;
        System.out.println(TAG + " " + message);
        if (fileLog != null) {
            fileLog.println(TAG + " " + message);
            // Flushing after each line keeps the file complete up to the last message even if the
            // game stops abruptly.
            fileLog.flush();
        }
    }

    // Set only after the request is queued without error; nothing in this class clears it, so only
    // the first successful join in a session sends the request.
    public static boolean PACKET_ACCEPTED = false;
    public static Random rand = new Random();
    // Maps the text found between square brackets in chat to its replacement; filled from
    // itemfinder packets and read by chatMessage.
    public static HashMap<String, String> ITEM_MAP = new HashMap<String, String>();

    // Returns the entity hit first along the viewer's look vector within distance, or null if a
    // ray hit at rayTrace is nearer or nothing is hit; with canBeCollidedWith false every entity
    // counts.
    private Entity findEntity(double distance, float partialTicks, boolean canBeCollidedWith) {
        Entity pointedEntity = null;
        if (mc.field_71451_h != null && mc.field_71441_e != null) {
            MovingObjectPosition rayTrace = mc.field_71451_h.func_70614_a(distance, partialTicks);
            Vec3 positionVec = mc.field_71451_h.func_70666_h(partialTicks);
            double distanceToVec3 = distance;
            // The ray hit distance caps how far an entity may be and still win; with no hit the
            // cap stays at the full distance.
            if (rayTrace != null) {
                distanceToVec3 = rayTrace.field_72307_f.func_72438_d(positionVec);
            }

            Vec3 lookVec = mc.field_71451_h.func_70676_i(partialTicks);
            Vec3 posDistVec = positionVec.func_72441_c(lookVec.field_72450_a * distance, lookVec.field_72448_b * distance, lookVec.field_72449_c * distance);
            double boxExpand = 1.0;
            // Candidates come from the viewer's box stretched along the look vector by distance
            // and grown by 1 on every side.
            List entities = mc.field_71441_e.func_72839_b(mc.field_71451_h, mc.field_71451_h.field_70121_D.func_72321_a(lookVec.field_72450_a * distance, lookVec.field_72448_b * distance, lookVec.field_72449_c * distance).func_72314_b(boxExpand, boxExpand, boxExpand));
            double vecInsideDist = distanceToVec3;
            Iterator iterator = entities.iterator();

            while (iterator.hasNext()) {
                Entity entity = (Entity) iterator.next();
                if (!canBeCollidedWith || entity.func_70067_L()) {
                    double borderSize = entity.func_70111_Y();
                    AxisAlignedBB expEntityBox = entity.field_70121_D.func_72314_b(borderSize, borderSize, borderSize);
                    MovingObjectPosition calculateInterceptPos = expEntityBox.func_72327_a(positionVec, posDistVec);
                    // A start point inside an entity's grown box wins outright and sets the best
                    // distance to 0.
                    if (expEntityBox.func_72318_a(positionVec)) {
                        if (0.0 < vecInsideDist || vecInsideDist == 0.0) {
                            pointedEntity = entity;
                            vecInsideDist = 0.0;
                        }
                    } else if (calculateInterceptPos != null) {
                        double calcInterceptPosDist = positionVec.func_72438_d(calculateInterceptPos.field_72307_f);
                        // An intercept is taken when nearer than the best so far or when the best
                        // is 0; for example with a ray hit at 3.0, an intercept at 2.5 wins and
                        // one at 4.0 is skipped.
                        if (calcInterceptPosDist < vecInsideDist || vecInsideDist == 0.0) {
                            // For the entity in field_70154_o that fails canRiderInteract, it is
                            // chosen only while the best is 0 and never lowers the best distance.
                            if (entity == mc.field_71451_h.field_70154_o && !entity.canRiderInteract()) {
                                if (vecInsideDist == 0.0) {
                                    pointedEntity = entity;
                                }
                            } else {
                                pointedEntity = entity;
                                vecInsideDist = calcInterceptPosDist;
                            }
                        }
                    }
                }
            }

            // A chosen entity is returned only if nearer than the ray hit or if the ray hit
            // nothing.
            if (pointedEntity != null && (vecInsideDist < distanceToVec3 || rayTrace == null)) {
                return pointedEntity;
            }
        }

        return null;
    }

    // Read by findEntity; taken once when the handler is constructed.
    Minecraft mc = Minecraft.func_71410_x();

    // One protected drop: the winner's name, the universalSeed that ties it to an item's NBT, the
    // expiry in epoch milliseconds, and its optional waypoint.
    public static class Text {
        public String name;
        public float scale;
        public int tick;
        public long time;
        public String universalSeed;

        // JourneyMap memory-only waypoint, stored as Object.
        public Object waypoint;
        // Raw cache id used to invalidate the waypoint cleanly.
        public String waypointCacheId;

        public Text(String winner, String universalSeed, int time) {
            this.name = winner;
            this.tick = 0;
            this.scale = 0.014F;
            this.universalSeed = universalSeed;
            // Seconds become an absolute deadline; the long literal keeps the multiply in long, so
            // time 30 gives now plus 30000 ms.
            this.time = System.currentTimeMillis() + time * 1000L;
        }
    }

    public void sendPacket() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            // The request payload is a single int 0.
            dataOutputStream.writeInt(0);
            Minecraft.func_71410_x().func_71391_r().func_72552_c(new Packet250CustomPayload("itemfinder", byteArrayOutputStream.toByteArray()));
            PACKET_ACCEPTED = true;
            debug("sendPacket: requested itemfinder map from server");
        } catch (Throwable t) {
            debug("sendPacket failed: " + t);
            t.printStackTrace();
        }
    }

    @ForgeSubscribe
    public void joinEntityEvent(EntityJoinWorldEvent event) {
        // Identity check against the local player, so other entities joining the world never
        // trigger a request.
        if (event.entity == Minecraft.func_71410_x().field_71439_g && !PACKET_ACCEPTED) {
            debug("local player joined world, requesting itemfinder packet");
            this.sendPacket();
        }
    }

    // Matches a section sign followed by either #RRGGBB (group 1) or one hex digit (group 2);
    // codes like §l are passed over because l is not a hex digit, and find moves on to the next
    // one.
    private static final java.util.regex.Pattern COLOR_CODE_PATTERN =
            java.util.regex.Pattern.compile("\u00A7(?:#([0-9A-Fa-f]{6})|([0-9A-Fa-f]))");

    // Vanilla legacy color palette, so a plain `§6Dagger` still produces a
    // waypoint marker color.
    private static final HashMap<Character, Integer> LEGACY_COLORS = new HashMap<Character, Integer>();
    static {
        LEGACY_COLORS.put('0', 0x000000);
        LEGACY_COLORS.put('1', 0x0000AA);
        LEGACY_COLORS.put('2', 0x00AA00);
        LEGACY_COLORS.put('3', 0x00AAAA);
        LEGACY_COLORS.put('4', 0xAA0000);
        LEGACY_COLORS.put('5', 0xAA00AA);
        LEGACY_COLORS.put('6', 0xFFAA00);
        LEGACY_COLORS.put('7', 0xAAAAAA);
        LEGACY_COLORS.put('8', 0x555555);
        LEGACY_COLORS.put('9', 0x5555FF);
        LEGACY_COLORS.put('a', 0x55FF55);
        LEGACY_COLORS.put('b', 0x55FFFF);
        LEGACY_COLORS.put('c', 0xFF5555);
        LEGACY_COLORS.put('d', 0xFF55FF);
        LEGACY_COLORS.put('e', 0xFFFF55);
        LEGACY_COLORS.put('f', 0xFFFFFF);
    }

    @ForgeSubscribe
    public void onRenderWorld(RenderWorldLastEvent event) {
        for (Object o : Minecraft.func_71410_x().field_71441_e.field_72996_f) {
            if (!(o instanceof EntityItem)) continue;
            EntityItem item = (EntityItem) o;
            ItemStack stack = item.func_92059_d();
            NBTTagCompound tag = stack.func_77978_p();
            if (tag == null || !tag.func_74764_b("universalSeed")) continue;
            String uniSeed = tag.func_74779_i("universalSeed");
            // No break here, so every entry with this seed is handled; PacketDispatcher keeps
            // seeds unique.
            for (Text s : particles) {
                if (s.universalSeed.equals(uniSeed)) {
                    // Only the local player's own drops get the always-on label and the waypoint.
                    if (Minecraft.func_71410_x().field_71439_g.field_71092_bJ.equals(s.name)) {
                        drawLabel(item, s.name, s.time, event.partialTicks);
                        updateWaypoint(s, item);
                    }
                }
            }
        }
        // A second pass labels the single item entity found within distance 6, which is how other
        // players' drops get shown.
        Entity entity = this.findEntity(6.0D, 1.0f, false);
        if (entity instanceof EntityItem) {
            EntityItem item = (EntityItem) entity;
            ItemStack stack = item.func_92059_d();
            NBTTagCompound tag = stack.func_77978_p();
            if (tag == null || !tag.func_74764_b("universalSeed")) return;
            String uniSeed = tag.func_74779_i("universalSeed");
            for (Text s : particles) {
                if (!s.universalSeed.equals(uniSeed)) continue;
                // The local player's own drop was already drawn in the loop above, so returning
                // avoids drawing it twice.
                if (Minecraft.func_71410_x().field_71439_g.field_71092_bJ.equals(s.name)) return;
                drawLabel(item, s.name, s.time, event.partialTicks);
                return;
            }
        }
    }

    private static void drawLabel(EntityItem item, String winner, long time, float partialTicks) {
        try {
            // Position is interpolated between the previous and current tick by partialTicks; for
            // example previous 10, current 11 and partialTicks 0.25 give 10.25.
            float x = (float) (item.field_70142_S + (item.field_70165_t - item.field_70142_S) * partialTicks);
            float y = (float) (item.field_70137_T + (item.field_70163_u - item.field_70137_T) * partialTicks) + item.field_70131_O + 0.55F;
            float z = (float) (item.field_70136_U + (item.field_70161_v - item.field_70136_U) * partialTicks);

            String line1 = item.func_92059_d().func_82833_r();
            // Seconds left use integer division, so 12900 ms shows 12; after expiry but before the
            // tick handler runs it shows 0 or a negative count.
            String line2 = "\u00A7#E7E7E7" + winner + " \u00A7a" + (time - System.currentTimeMillis()) / 1000L;

            render3DLabel(x, y, z, line1, line2, partialTicks);
        } catch (Throwable t) {
            debug("drawLabel failed: " + t);
        }
    }

    private static void render3DLabel(float x, float y, float z, String line1, String line2, float partialTicks) {
        final Minecraft mc = Minecraft.func_71410_x();
        // Every GL state changed below falls under these bits and is restored by the outer
        // finally, even when drawing throws.
        GL11.glPushAttrib(GL11.GL_CURRENT_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_FOG_BIT | GL11.GL_DEPTH_BUFFER_BIT
                | GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_TEXTURE_BIT);
        try {
            GL11.glPushMatrix();
            try {
                // Translate to the player-relative position.
                net.minecraft.client.entity.EntityClientPlayerMP player = mc.field_71439_g;
                float viewX = (float) (player.field_70142_S + (player.field_70165_t - player.field_70142_S) * partialTicks);
                float viewY = (float) (player.field_70137_T + (player.field_70163_u - player.field_70137_T) * partialTicks);
                float viewZ = (float) (player.field_70136_U + (player.field_70161_v - player.field_70136_U) * partialTicks);
                // The label is placed relative to the player's interpolated position, using the
                // same partialTicks as the item.
                GL11.glTranslatef(x - viewX, y - viewY, z - viewZ);
                GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0.0F, 1.0F, 0.0F);
                GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1.0F, 0.0F, 0.0F);
                final float scale = 0.02666667F;

                // Negative X and Y flip the font's screen layout so the text reads upright in the
                // world.
                GL11.glScalef(-scale, -scale, scale);

                // With depth testing off the label shows through blocks.
                GL11.glDisable(0x0B71); // GL_DEPTH_TEST
                GL11.glEnable(0x0DE1);  // GL_TEXTURE_2D
                GL11.glDisable(0x0B50); // GL_LIGHTING
                GL11.glDisable(0x0B60); // GL_FOG
                // Keep the label out of the depth buffer.
                GL11.glDepthMask(false);
                GL11.glEnable(0x0BE2);  // GL_BLEND
                GL11.glBlendFunc(770, 771);

                net.minecraft.client.renderer.OpenGlHelper.func_77475_a(net.minecraft.client.renderer.OpenGlHelper.field_77476_b, 240.0F, 240.0F);

                FontRenderer font = mc.field_71466_p;
                final int nameWidth = font.func_78256_a(line1);
                final int timerWidth = font.func_78256_a(line2);

                GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                // Each line is centered on x 0, with the item's name 10 units above the winner and
                // timer line.
                font.func_78276_b(line1, -nameWidth / 2, -10, 0xFFFFFF);

                GL11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
                font.func_78276_b(line2, -timerWidth / 2, 0, 0xFFFFFF);

                // Re-enable depth test before popping attribs.
                GL11.glEnable(0x0B71); // GL_DEPTH_TEST
            } finally {
                GL11.glPopMatrix();
            }
        } catch (Throwable t) {
            debug("render3DLabel failed: " + t);
            // The return still runs the outer finally, so attributes are popped even on failure.
            return;
        } finally {
            GL11.glPopAttrib();
        }
    }

    // Creates a memory-only JourneyMap waypoint at the item's dropped
    // position, for the duration of its protection window. Re-positions the
    // existing waypoint on later calls; the cache entry is invalidated when
    // the protection expires (see removeWaypoint below).
    private static void updateWaypoint(Text s, EntityItem item) {
        try {
            int dimension = item.field_70170_p.field_73011_w.field_76574_g;
            // The first call creates the waypoint; later calls only move it to the item's current
            // position.
            if (s.waypoint == null) {
                String name = item.func_92059_d().func_82833_r();
                // Casting to int truncates toward zero, so -3.7 becomes -3, not -4.
                ChunkCoordinates dest = new ChunkCoordinates((int) item.field_70165_t, (int) item.field_70163_u, (int) item.field_70161_v);
                Waypoint wp = new Waypoint(
                        name, dest, extractFirstColor(name), Waypoint.Type.Normal, dimension);
                s.waypoint = wp;
                debug("created JourneyMap waypoint (memory-only) for protected drop: " + name);
            } else {
                Waypoint wp = (Waypoint) s.waypoint;
                wp.setLocation((int) item.field_70165_t, (int) item.field_70163_u, (int) item.field_70161_v, dimension);
            }
            // Drop the old cache entry if the id changed.
            String newId = ((Waypoint) s.waypoint).getId();
            if (s.waypointCacheId != null && !s.waypointCacheId.equals(newId)) {
                net.techbrew.journeymap.waypoint.WaypointStore.instance().getCache().invalidate(s.waypointCacheId);
            }
            // Put on every frame so the cache holds the current waypoint under its current id.
            net.techbrew.journeymap.waypoint.WaypointStore.instance().getCache()
                    .put(newId, (Waypoint) s.waypoint);
            s.waypointCacheId = newId;
        } catch (Throwable t) {
            debug("updateWaypoint failed: " + t);
        }
    }

    // Pulls the first color code out of an item's display name for the
    // waypoint marker. Handles the `§#RRGGBB` form as well as vanilla legacy
    // `§X` codes. Defaults to yellow when no color code is present.
    private static Color extractFirstColor(String displayName) {
        if (displayName == null) return Color.YELLOW;
        try {
            java.util.regex.Matcher m = COLOR_CODE_PATTERN.matcher(displayName);
            // Only the first color code found is used.
            if (!m.find()) return Color.YELLOW;
            if (m.group(1) != null) {
                return new Color(Integer.parseInt(m.group(1), 16));
            } else {
                // Lowercasing lets §A and §a give the same color.
                Integer rgb = LEGACY_COLORS.get(Character.toLowerCase(m.group(2).charAt(0)));
                return rgb != null ? new Color(rgb) : Color.YELLOW;
            }
        } catch (Throwable t) {
            return Color.YELLOW;
        }
    }

    // Invalidates only the cache entry; the Text, and its waypoint field, are discarded by the
    // tick handler right after this call.
    private static void removeWaypoint(Text s) {
        try {
            // The null check makes repeat calls harmless.
            if (s.waypointCacheId != null) {
                net.techbrew.journeymap.waypoint.WaypointStore.instance().getCache().invalidate(s.waypointCacheId);
                debug("removed JourneyMap waypoint (memory-only): " + s.waypointCacheId);
                s.waypointCacheId = null;
            }
        } catch (Throwable t) {
            debug("waypoint cache invalidate failed: " + t);
        }
    }

    @ForgeSubscribe
    public void chatMessage(ClientChatReceivedEvent event) {
        String message = event.message;

        // Matches any text inside square brackets that contains no closing bracket.
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile("\\[([^\\]]+)\\]");
        java.util.regex.Matcher matcher = pattern.matcher(message);

        StringBuffer sb = new StringBuffer();
        // For example with ITEM_MAP holding abc to Sword, "[abc] dropped" becomes "Sword dropped";
        // unknown keys keep their brackets.
        while (matcher.find()) {
            String match = matcher.group(1);
            if (ITEM_MAP.containsKey(match)) {
                // quoteReplacement makes dollar signs and backslashes in names literal, so
                // appendReplacement does not read them as group references.
                matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(ITEM_MAP.get(match)));
            } else {
                matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement("[" + match + "]"));
            }
        }
        // Copies the text after the last match; without it the message would be cut off there.
        matcher.appendTail(sb);

        event.message = sb.toString();
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        debug("preInit: registering event bus + tick handler");
        // Registers this instance so the @ForgeSubscribe methods above receive events.
        MinecraftForge.EVENT_BUS.register(this);
        TickRegistry.registerTickHandler(new ITickHandler() {
            @Override
            public void tickStart(EnumSet<TickType> type, Object... tickData) {
                // Removing through the iterator is what allows entries to be dropped during the
                // loop without a ConcurrentModificationException.
                Iterator<Text> iterator = particles.iterator();
                while (iterator.hasNext()) {
                    Text text = iterator.next();
                    // Strict comparison: an entry lasts until the clock passes its deadline.
                    if (System.currentTimeMillis() > text.time) {
                        // The waypoint is removed first, because once the entry is gone its cache
                        // id is no longer reachable.
                        if (text.waypoint != null) removeWaypoint(text);
                        iterator.remove();
                    }
                }
            }

            @Override
            public void tickEnd(EnumSet<TickType> type, Object... tickData) {

            }

            @Override
            public EnumSet<TickType> ticks() {
                return EnumSet.of(TickType.CLIENT);
            }

            @Override
            public String getLabel() {
                return "TestTicks";
            }
        }, Side.CLIENT);
    }

    // Shared by PacketDispatcher, which adds and refreshes entries, the render handler, which
    // reads them, and the tick handler, which removes expired ones.
    public static ArrayList<Text> particles = new ArrayList<Text>();
}
