// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.syncher;

/** An entity data slot: its index and how its value is written. */
public record DataWatcherObject<T>(int a, DataWatcherSerializer<T> b) {
}
