// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(true), STONE(true), DIRT(true), COBBLESTONE(true), OAK_LOG(true), GLASS(true),
    PAPER(false), NAME_TAG(false), DIAMOND(false), EMERALD(false), GOLD_INGOT(false), IRON_INGOT(false),
    COAL(false), BREAD(false), APPLE(false), WHEAT(false), COOKED_BEEF(false), STICK(false), ARROW(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public String getTranslationKey() {
        return (block ? "block" : "item") + ".minecraft." + name().toLowerCase(Locale.ROOT);
    }
}
