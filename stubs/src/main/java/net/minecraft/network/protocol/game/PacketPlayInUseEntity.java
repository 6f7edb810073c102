// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.protocol.game;

/** Sent by the client when its player uses (right-clicks) an entity; a is the target's id. */
public class PacketPlayInUseEntity {
    private final int a;

    public PacketPlayInUseEntity(int a) {
        this.a = a;
    }
}
