// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public abstract class PacketPlayOutEntity implements Packet {
    private final int id;

    protected PacketPlayOutEntity(int id) {
        this.id = id;
    }

    @Override
    public int entityId() {
        return id;
    }

    /** Turns an entity's body: yaw and pitch in 256 steps of a full turn. */
    public static class PacketPlayOutEntityLook extends PacketPlayOutEntity {
        private final byte yaw;
        private final byte pitch;
        private final boolean onGround;

        public PacketPlayOutEntityLook(int id, byte yaw, byte pitch, boolean onGround) {
            super(id);
            this.yaw = yaw;
            this.pitch = pitch;
            this.onGround = onGround;
        }
    }
}
