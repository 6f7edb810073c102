// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;

public class WorldServer {
    private final MinecraftServer server;
    private final CraftWorld world;

    public WorldServer(MinecraftServer server, String name) {
        this.server = server;
        this.world = new CraftWorld(this, name);
    }

    public MinecraftServer n() {
        return server;
    }

    public CraftWorld getWorld() {
        return world;
    }
}
