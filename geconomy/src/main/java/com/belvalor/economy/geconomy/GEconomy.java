/*
 * Main plugin class. On enable it loads settings.yml, copying the bundled default if the file is
 * missing, registers the GEHandler listener and the ge command, and makes sure config.yml exists.
 * It holds the state that the executor shares: the per-UUID p_money cache, the static map of shown
 * sidebar scoreboards, and the static settings. saveConfig is overridden so that each save also
 * refreshes p_money from config, and setScoreBoard redraws a shown sidebar.
 */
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

    /**
     * Static fields, set in onEnable, so GEExecutor can read settings through getSettings without
     * a plugin instance.
     */
    private static File file;
    private static FileConfiguration settings;
    public HashMap<UUID, Integer> p_money = new HashMap<>();
    /**
     * A player has a key here exactly while their balance sidebar is shown.
     */
    private static final HashMap<UUID, Scoreboard> p_board_map = new HashMap<>();


    @Override
    public void onEnable() {
        file = new File(this.getDataFolder(), "settings.yml");
        if(!file.exists()){
            file.getParentFile().mkdirs();
            saveResource("settings.yml", false);
        }
        // Settings must be loaded before the command executor is created below, because its
        // constructor reads ScoreBoardName.
        settings = YamlConfiguration.loadConfiguration(file);
        // Because saveConfig is overridden, this call also runs the p_money refresh loop.
        saveConfig();

        // Plugin startup logic
        //---------------이벤트 등록---------------
        Bukkit.getPluginManager().registerEvents(new GEHandler(this), this);
        //---------------이벤트 등록---------------

        //---------------명령어 등록---------------
        this.getCommand("ge").setExecutor(new GEExecutor(this));
        //---------------명령어 등록---------------

        //---------------컨피그 파일 내용 체크---------------
        saveDefaultConfig();
        // getConfig loads config.yml into memory on its first call.
        this.getConfig();
        //---------------컨피그 파일 내용 체크---------------
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
        // saveDefaultConfig writes config.yml only when the file does not exist yet.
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

        // Only online players are refreshed, and HashMap.replace changes existing entries only, so
        // no new p_money entries are created here.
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
        // Players without a shown sidebar are skipped, so callers can call this for anyone.
        if(getP_board_map().containsKey(p.getUniqueId())) {
            // Needs a stored balance here, since the string is formatted with replaceAll right
            // after.
            String money = getConfig().getString(p.getUniqueId().toString() + ".money");

            Scoreboard scoreboard = getP_board_map().get(p.getUniqueId());
            Objective ob = scoreboard.getObjective("GEconomy");

            // Clears the old entries so that the previous balance line, which has different text,
            // does not stay on the board.
            for(String string : scoreboard.getEntries())
                scoreboard.resetScores(string);

            money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

            Score bar1 = ob.getScore(ChatColor.GOLD + "------------");
            bar1.setScore(0);

            Score score = ob.getScore(ChatColor.GOLD + "현금: " + money + ChatColor.RESET + "🪙");
            score.setScore(0);

            getP_board_map().replace(p.getUniqueId(), scoreboard);
            p.setScoreboard(scoreboard);
        }
    }

    public static FileConfiguration getSettings() {
        return settings;
    }

}
