package com.belvalor.economy.geconomy;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public final class GEconomy extends JavaPlugin {

    private static File file;
    private static FileConfiguration cuscon;
    public HashMap<UUID, Integer> p_money = new HashMap<>();
    private static final HashMap<UUID, Scoreboard> p_board_map = new HashMap<>();


    @Override
    public void onEnable() {
        file = new File(this.getDataFolder(), "settings.yml");
        if(!file.exists()){
            file.getParentFile().mkdirs();
            saveResource("settings.yml", false);
        }
        cuscon = YamlConfiguration.loadConfiguration(file);
        saveConfig();

        Bukkit.getPluginManager().registerEvents(new GEHandler(this), this);
        this.getCommand("ge").setExecutor(new GEExecutor(this));
        saveDefaultConfig();
        this.getConfig();
    }

    @Override
    public void onDisable() {
        saveDefaultConfig();
        saveConfig();
    }

    public GEconomy getGEconomy() {
        return this;
    }

    //Config Save
    @Override
    public void saveConfig() {
        super.saveConfig();

        for(Player p : Bukkit.getServer().getOnlinePlayers()) {
            if(!(this.getConfig().getString(p.getUniqueId().toString() + ".money") == null))
                if((p_money.get(p.getUniqueId()) != null))
                    if (p_money.get(p.getUniqueId()) != Integer.parseInt(this.getConfig().getString(p.getUniqueId().toString() + ".money")))
                        p_money.replace(p.getUniqueId(), Integer.parseInt(this.getConfig().getString(p.getUniqueId().toString() + ".money"))); // 플레이어의 자금과 컨픽

        }
    }

    //Getters
    public static HashMap<UUID, Scoreboard> getP_board_map() {
        return p_board_map;
    }

    //Refreshes the sidebar with the player's current balance
    public void setScoreBoard(Player p) {
        if(getP_board_map().containsKey(p.getUniqueId())) {
            String money = getConfig().getString(p.getUniqueId().toString() + ".money");

            Scoreboard scoreboard = getP_board_map().get(p.getUniqueId());
            Objective ob = scoreboard.getObjective("GEconomy");

            for(String string : scoreboard.getEntries())
                scoreboard.resetScores(string);

            money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

            Score bar1 = ob.getScore(ChatColor.GOLD + "------------");
            bar1.setScore(0);

            Score score = ob.getScore(ChatColor.GOLD + "현금: " + money + ChatColor.RESET + "🪙");
            score.setScore(0);
            score.setScore(0);

            getP_board_map().replace(p.getUniqueId(), scoreboard);
            p.setScoreboard(scoreboard);
        }
    }

    public static FileConfiguration getSettings() {
        return cuscon;
    }

}
