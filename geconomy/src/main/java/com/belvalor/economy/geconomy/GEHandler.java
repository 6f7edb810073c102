/*
 * Keeps each player's balance in config and the p_money cache consistent across joins and quits,
 * and redeems cheque items. A cheque's value is read back from its first lore line, added to the
 * config balance and saved, and the open sidebar is then refreshed.
 */
package com.belvalor.economy.geconomy;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GEHandler implements Listener {

    GEconomy plugin;

    public GEHandler(final GEconomy plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        FileConfiguration config = plugin.getConfig();
        Player p = e.getPlayer();
        // First join. The cache starts at 0 so that the /ge check lookup finds an entry.
        if(config.getString(e.getPlayer().getUniqueId().toString() + ".money") == null) { // 처음 입장한 유저는 null이다.
            config.addDefault(p.getUniqueId().toString() + ".money", '0');
            plugin.p_money.put(p.getUniqueId(), 0);
            plugin.saveConfig();
        } else { // 이전에 입장한 유저의 경우에는 정보가 있음.
            String money = config.getString(p.getUniqueId().toString() + ".money");
            // A stored value that is not a plain int makes parseInt throw here.
            plugin.p_money.put(p.getUniqueId(), Integer.parseInt(money));
            plugin.saveConfig();
        }
        // p_board_map is never cleared on quit, so a player who rejoins with the sidebar toggled
        // on gets it rebuilt.
        if(GEconomy.getP_board_map().containsKey(p.getUniqueId()))
            plugin.setScoreBoard(p);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        FileConfiguration config = plugin.getConfig();
        Player p = e.getPlayer();
        // Only players with a config section are written back, and the cached value overwrites the
        // stored one.
        if(config.contains(p.getUniqueId().toString())) {
            if(plugin.p_money.containsKey(e.getPlayer().getUniqueId())) {
                String money = Integer.toString(plugin.p_money.get(p.getUniqueId()));
                config.set(p.getUniqueId().toString() + ".money", money);
                plugin.saveConfig();
            } else {
                Bukkit.getLogger().info("Something wrong with Player " + p.getName());
                plugin.saveConfig();
            }
        }
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e) {
        Player p = e.getPlayer();
        if(p.getInventory().getItemInMainHand().getType().equals(Material.PAPER)) {
            ItemStack item = p.getInventory().getItemInMainHand();
            ItemMeta meta = item.getItemMeta();
            // A cheque is recognised only by this exact colored display name. The material must be
            // paper and the model data is not checked.
            if(meta.getDisplayName().equals(ChatColor.of("#FFCE1B") + "" + ChatColor.BOLD + "수표")) { // 수표인가 아닌가
                if(meta.hasLore()) {
                    List<String> lore = meta.getLore();
                    String money = ChatColor.stripColor(lore.get(0));
                    // Strips everything but digits, so "15,000원" becomes "15000". Lore with no
                    // digits fails to parse, and num stays 0.
                    String digits = money.replaceAll("[^0-9]", "");
                    int num = 0;

                    try{
                        num = Integer.parseInt(digits);
                    } catch (Exception ex) {
                        Bukkit.getLogger().info(ex.toString());
                    }

                    int balance = Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString() + ".money"));
                    balance += num;

                    // Consumes one cheque from the held stack before the balance is written.
                    item.setAmount(item.getAmount() - 1);
                    p.getInventory().setItemInMainHand(item);
                    plugin.getConfig().set(p.getUniqueId().toString() + ".money", Integer.toString(balance));
                    plugin.saveConfig();
                    p.sendMessage(ChatColor.of("#FFCE1B") + money + " 만큼의 현금이 입급되었습니다!");
                    plugin.setScoreBoard(p);

                }
            }
        }
    }
}
