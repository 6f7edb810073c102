// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_20_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/** The Bukkit side of a player entity: a joined player, or a plugin's NPC that is never online. */
public class CraftPlayer implements Player {
    private final EntityPlayer handle;
    private final PlayerInventory inventory = new PlayerInventory();
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private InventoryView view;
    private boolean online;
    private boolean op;
    private boolean sneaking;

    public CraftPlayer(EntityPlayer handle) {
        this.handle = handle;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.displayName;
    }

    @Override
    public UUID getUniqueId() {
        return handle.getProfile().getId();
    }

    @Override
    public int getEntityId() {
        return handle.af();
    }

    /** A copy: changing it doesn't move the player. */
    @Override
    public Location getLocation() {
        return new Location(getWorld(), handle.getX(), handle.getY(), handle.getZ());
    }

    @Override
    public World getWorld() {
        return handle.x().getWorld();
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** What reaches this player's client: the console shows it after the player's name. */
    public void receive(String text) {
        if (online) ((CraftServer) Bukkit.getServer()).print(getName() + " " + text);
    }

    @Override
    public void sendMessage(String message) {
        receive(ChatColor.stripColor(message));
    }

    @Override
    public Spigot spigot() {
        return new Spigot(this);
    }

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** Closes the open view first, as the game does. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        view = new InventoryView(top, inventory);
        return view;
    }

    public InventoryView getOpenInventory() {
        return view;
    }

    /** Tells the plugins, then puts the cursor's stack back into the player's inventory. */
    public void closeInventory() {
        if (view == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, view));
        if (view.getCursor() != null) inventory.addItem(view.getCursor());
        view = null;
    }
}
