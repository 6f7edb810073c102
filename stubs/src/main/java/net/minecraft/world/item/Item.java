// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.world.item;

import org.bukkit.Material;

public class Item {
    private final Material material;

    public Item(Material material) {
        this.material = material;
    }

    /** The item's name as the game's translation key, e.g. "item.minecraft.paper". */
    public String j(ItemStack stack) {
        return material.getTranslationKey();
    }
}
