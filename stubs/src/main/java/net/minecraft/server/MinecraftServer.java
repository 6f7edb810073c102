// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.server;

/** The game server behind the Bukkit one; the worlds and players belong to it. */
public class MinecraftServer {
}
