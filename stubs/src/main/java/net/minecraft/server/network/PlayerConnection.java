// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

/** The server's side of a player's connection; a(packet) sends the packet to that player's client. */
public class PlayerConnection {
    private final NetworkManager h;
    private final EntityPlayer player;

    public PlayerConnection(NetworkManager h, EntityPlayer player) {
        this.h = h;
        this.player = player;
    }

    public NetworkManager networkManager() {
        return h;
    }

    public void a(Packet packet) {
        player.getBukkitEntity().receive(packet.getClass().getSimpleName() + " " + packet.entityId());
    }
}
