/*
 * Plugin entry point that attaches to the GEconomy plugin, registers GECExecutor for the gec
 * command with that plugin, and exposes a static sidebar refresh that the executor calls after
 * each balance change. The static core is set during onEnable and read by setScoreBoard, so the
 * refresh relies on onEnable having found GEconomy.
 */
package com.belvalor.economy.gecommands;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public final class GECommands extends JavaPlugin{
    public static Plugin core;
    public FileConfiguration config;
    public GECommands(){
        if(Bukkit.getPluginManager().isPluginEnabled("GEconomy")) {
            core = Bukkit.getPluginManager().getPlugin("GEconomy");
        }
    }

    @Override
    public void onEnable() {
        // Plugin startup logic
        // Looked up again because the constructor assigns core only when GEconomy is already
        // enabled.
        core = Bukkit.getPluginManager().getPlugin("GEconomy");
        if(core!=null) {
            Bukkit.getLogger().info("GECommands checked");
            config = core.getConfig();
        }
        else{
            Bukkit.getLogger().info("There's no GEconomy");
            // Without the return, getCommand below would still run on a plugin just disabled.
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        // gec must be declared in plugin.yml, since getCommand returns null for unknown commands.
        this.getCommand("gec").setExecutor(new GECExecutor(core));

    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
    }

    public static void setScoreBoard(Player p)
    {
        if(!(p.getScoreboard().getObjective("GEconomy")==null))
        {
            String money = core.getConfig().getString(p.getUniqueId() + ".money");
            Scoreboard scoreboard = p.getScoreboard();
            Objective ob = scoreboard.getObjective("GEconomy");
            // Clears every entry on the player's scoreboard, not just this objective's, before
            // adding two lines that both get score 0.
            for(String string : scoreboard.getEntries())
            {
                scoreboard.resetScores(string);
            }

            money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
            Score bar1 = ob.getScore(ChatColor.GOLD+"------------");
            bar1.setScore(0);
            Score score = ob.getScore(ChatColor.GOLD+"현금: "+money+ChatColor.RESET+"\uD83E\uDE99");
            score.setScore(0);

            p.setScoreboard(scoreboard);
        }
    }
}
