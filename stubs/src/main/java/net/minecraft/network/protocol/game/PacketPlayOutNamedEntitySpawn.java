// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

/** Spawns a player entity at its place. */
public class PacketPlayOutNamedEntitySpawn implements Packet {
    private final int id;

    public PacketPlayOutNamedEntitySpawn(EntityPlayer player) {
        this.id = player.af();
    }

    @Override
    public int entityId() {
        return id;
    }
}
