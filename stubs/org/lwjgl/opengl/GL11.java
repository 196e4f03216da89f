// Stand-in for LWJGL 2's GL11 (no GL context or x86 natives here): the constants, calls that do nothing.
package org.lwjgl.opengl;

/**
 * Every call here is empty and changes nothing, unlike LWJGL, where each one sets OpenGL state.
 */
public class GL11 {
    public static final int GL_CURRENT_BIT = 0x1, GL_LIGHTING_BIT = 0x40, GL_FOG_BIT = 0x80, GL_DEPTH_BUFFER_BIT = 0x100,
            GL_ENABLE_BIT = 0x2000, GL_COLOR_BUFFER_BIT = 0x4000, GL_TEXTURE_BIT = 0x40000;

    public static void glPushAttrib(int mask) {
    }

    public static void glPopAttrib() {
    }

    public static void glPushMatrix() {
    }

    public static void glPopMatrix() {
    }

    public static void glTranslatef(float x, float y, float z) {
    }

    public static void glRotatef(float angle, float x, float y, float z) {
    }

    public static void glScalef(float x, float y, float z) {
    }

    public static void glEnable(int cap) {
    }

    public static void glDisable(int cap) {
    }

    public static void glDepthMask(boolean flag) {
    }

    public static void glBlendFunc(int sfactor, int dfactor) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }
}
