// Stand-in for Minecraft 1.6.4's FontRenderer (no renderer here): keeps each string it draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public final List<String> drawn = new ArrayList<String>();

    /**
     * Six per character, § codes included; the game skips codes.
     */
    public int func_78256_a(String text) {
        return text.length() * 6;
    }

    public int func_78276_b(String text, int x, int y, int colour) {
        drawn.add(text);
        return x + func_78256_a(text);
    }
}
