// Stand-in for Minecraft 1.6.4's NBTTagCompound (the game cannot be had here): string values only.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    private final Map<String, String> values = new HashMap<String, String>();

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public boolean func_74764_b(String key) {
        return values.containsKey(key);
    }

    public String func_74779_i(String key) {
        return values.containsKey(key) ? values.get(key) : "";
    }
}
