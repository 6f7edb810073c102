// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.craftbukkit.v1_20_R1;

import net.minecraft.server.level.WorldServer;

import org.bukkit.World;

public class CraftWorld implements World {
    private final WorldServer handle;
    private final String name;

    public CraftWorld(WorldServer handle, String name) {
        this.handle = handle;
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }
}
