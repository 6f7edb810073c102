// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.syncher;

/** How one kind of entity data value is written. */
public interface DataWatcherSerializer<T> {
}
