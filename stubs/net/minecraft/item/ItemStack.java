// Stand-in for Minecraft 1.6.4's ItemStack (the game cannot be had here): a name and a tag.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;

public class ItemStack {
    private final String displayName;
    private final NBTTagCompound tag;

    public ItemStack(String displayName, NBTTagCompound tag) {
        this.displayName = displayName;
        this.tag = tag;
    }

    public NBTTagCompound func_77978_p() {
        return tag;
    }

    public String func_82833_r() {
        return displayName;
    }
}
