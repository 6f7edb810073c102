// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

/** Adds a player's profile (name and skin) to the client's player list. */
public class ClientboundPlayerInfoUpdatePacket implements Packet {
    public enum a {
        a
    }

    private final a action;
    private final EntityPlayer player;

    public ClientboundPlayerInfoUpdatePacket(a action, EntityPlayer player) {
        this.action = action;
        this.player = player;
    }

    @Override
    public int entityId() {
        return player.af();
    }
}
