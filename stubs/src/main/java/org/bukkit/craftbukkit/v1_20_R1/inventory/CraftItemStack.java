// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import net.minecraft.world.item.Item;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    /** The server's own copy of a Bukkit stack. */
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        return new net.minecraft.world.item.ItemStack(new Item(original.getType()));
    }
}
