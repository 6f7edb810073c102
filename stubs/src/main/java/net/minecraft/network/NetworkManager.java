// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network;

import io.netty.channel.Channel;

/** A player's connection; m is its netty channel. */
public class NetworkManager {
    private final Channel m;

    public NetworkManager(Channel m) {
        this.m = m;
    }

    public Channel channel() {
        return m;
    }
}
