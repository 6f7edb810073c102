// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.server;

import org.bukkit.craftbukkit.v1_20_R1.CraftServer;

public class MinecraftServer {
    private final CraftServer server;

    public MinecraftServer(CraftServer server) {
        this.server = server;
    }

    public CraftServer getServer() {
        return server;
    }
}
