// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends Entity, CommandSender {
    PlayerInventory getInventory();

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    InventoryView openInventory(Inventory inventory);

    boolean isSneaking();

    Spigot spigot();

    class Spigot {
        private final Player player;

        public Spigot(Player player) {
            this.player = player;
        }

        public void sendMessage(BaseComponent... components) {
            player.sendMessage(BaseComponent.toPlainText(components));
        }
    }
}
