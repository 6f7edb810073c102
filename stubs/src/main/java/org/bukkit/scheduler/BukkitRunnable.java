// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.plugin.Plugin;

/** A task for the server thread; delays and periods count ticks, 20 to a second of server time. */
public abstract class BukkitRunnable implements Runnable {

    public void runTask(Plugin plugin) {
        ((CraftServer) Bukkit.getServer()).schedule(plugin, this, 1, 0);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        ((CraftServer) Bukkit.getServer()).schedule(plugin, this, delay, period);
    }
}
