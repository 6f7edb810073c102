// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.protocol;

public interface Packet {
    /** The id of the entity the packet is about. */
    int entityId();
}
