// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet {
    private final int id;
    private final List<DataWatcher.b<?>> values;

    public PacketPlayOutEntityMetadata(int id, List<DataWatcher.b<?>> values) {
        this.id = id;
        this.values = values;
    }

    @Override
    public int entityId() {
        return id;
    }
}
