package com.belvalor.economy.geconomy;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class GEconomy extends JavaPlugin {

	public HashMap<UUID, Integer> p_money = new HashMap<UUID, Integer>();
	
    @Override
    public void onEnable() {
        // Plugin startup logic
    	Bukkit.getPluginManager().registerEvents(new GEHandler(this), this);
    	getCommand("ge").setExecutor(new GEExecutor(this));
    	saveDefaultConfig();
    	getConfig();
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
    	saveDefaultConfig();
    	saveConfig();
    }
    
    public GEconomy getGEconomy() { return this; }
    
    @Override
    public void saveConfig() {
    	super.saveConfig();
    	
    	for(Player p : Bukkit.getServer().getOnlinePlayers()) {
    		if(this.getConfig().getString(p.getUniqueId().toString()+".money") != null) {
        		if(p_money.get(p.getUniqueId()) != null) {
        			if(p_money.get(p.getUniqueId()) != Integer.parseInt(this.getConfig().getString(p.getUniqueId().toString()+".money"))) {
        				p_money.replace(p.getUniqueId(), Integer.parseInt(this.getConfig().getString(p.getUniqueId().toString()+".money")));
        			}
        		}
        	}
    	}
    	
    }
    
}
