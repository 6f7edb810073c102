// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;

/** A player entity: a joined player's, with its connection c, or a plugin's NPC, which has none. */
public class EntityPlayer extends Entity {
    public PlayerConnection c;
    public String displayName;
    private final MinecraftServer server;
    private final GameProfile profile;
    private final DataWatcher watcher = new DataWatcher();
    private WorldServer level;
    private CraftPlayer bukkitEntity;

    public EntityPlayer(MinecraftServer server, WorldServer level, GameProfile profile) {
        this.server = server;
        this.level = level;
        this.profile = profile;
        this.displayName = profile.getName();
    }

    public MinecraftServer cI() {
        return server;
    }

    public WorldServer x() {
        return level;
    }

    public void setLevel(WorldServer level) {
        this.level = level;
    }

    public DataWatcher aj() {
        return watcher;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public CraftPlayer getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = new CraftPlayer(this);
        return bukkitEntity;
    }
}
