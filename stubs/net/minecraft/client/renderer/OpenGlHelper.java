// Stand-in for Minecraft 1.6.4's OpenGlHelper (no GL here): does nothing.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static int field_77476_b;

    public static void func_77475_a(int target, float s, float t) {
    }
}
