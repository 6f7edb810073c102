package com.belvalor.economy.geconomy;

import java.util.HashMap;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public final class GEconomy extends JavaPlugin {

    /**
     * Cached balances by player UUID. This class only calls replace, which leaves a missing key
     * missing, so it never adds entries.
     */
    public HashMap<UUID, Integer> p_money = new HashMap<>();
    /**
     * Static. A key is present exactly while that player's sidebar is toggled on through /ge gui.
     */
    private static final HashMap<UUID, Scoreboard> p_board_map = new HashMap<>();



    @Override
    public void onEnable() {
        //---------------이벤트 등록---------------
        Bukkit.getPluginManager().registerEvents(new GEHandler(this), this);
        //---------------이벤트 등록---------------


        //---------------명령어 등록---------------
        this.getCommand("ge").setExecutor(new GEExecutor(this));
        //---------------명령어 등록---------------


        //---------------컨피그 파일 내용 체크---------------
        this.saveDefaultConfig();
        this.getConfig();
        //---------------컨피그 파일 내용 체크---------------
    }

    @Override
    public void onDisable() {
        // saveDefaultConfig writes config.yml only when the file does not exist yet.
        this.saveDefaultConfig();
        this.saveConfig();
    }

    public GEconomy getGEconomy()
    {
        return this;
    }

    /**
     * Every save also refreshes p_money for online players whose cached value differs from config.
     * This includes saves made by GECommands through its Plugin handle.
     */
    @Override
    public void saveConfig() {
        super.saveConfig();
        for(Player p : Bukkit.getServer().getOnlinePlayers())
        {
            if(this.getConfig().getString(p.getUniqueId() +".money")!=null
                    &&p_money.get(p.getUniqueId())!=null
                    &&p_money.get(p.getUniqueId())!=Integer.parseInt(this.getConfig().getString(p.getUniqueId() + ".money")))
            {
                p_money.replace(p.getUniqueId(), Integer.parseInt(this.getConfig().getString(p.getUniqueId() + ".money")));
            }
        }
    }

    public static HashMap<UUID, Scoreboard> getP_board_map(){    return p_board_map;    }

    /**
     * Does nothing unless the player has toggled the sidebar on. Otherwise it rebuilds the lines
     * from the saved config value.
     */
    public void setScoreBoard(Player p)
    {
        if(!GEconomy.getP_board_map().containsKey(p.getUniqueId()))
            return;

        String money = this.getConfig().getString(p.getUniqueId() + ".money");
        Scoreboard scoreboard = GEconomy.getP_board_map().get(p.getUniqueId());
        Objective ob = scoreboard.getObjective("GEconomy");
        for(String string : scoreboard.getEntries())
        {
            scoreboard.resetScores(string);
        }

        money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
        Score bar1 = ob.getScore(ChatColor.GOLD+"------------");
        bar1.setScore(0);
        Score score = ob.getScore(ChatColor.GOLD+"현금: "+money+ChatColor.RESET+"\uD83E\uDE99");
        score.setScore(0);
        score.setScore(0);


        GEconomy.getP_board_map().replace(p.getUniqueId(), scoreboard);
        p.setScoreboard(scoreboard);
    }
}
