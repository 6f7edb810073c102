package com.belvalor.economy.gecommands;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class GECommands extends JavaPlugin {
	
	public Plugin core;
	public FileConfiguration config;
	
	public GECommands() {
		if(Bukkit.getPluginManager().isPluginEnabled("GEconomy")) {
			this.core = Bukkit.getPluginManager().getPlugin("GEconomy");
		}
	}

    @Override
    public void onEnable() {
        // Plugin startup logic
    	core = Bukkit.getPluginManager().getPlugin("GEconomy");
    	if(core != null) {
    		Bukkit.getLogger().info("GECommands checked");
    		config = core.getConfig();
    	}
    	else {
			Bukkit.getLogger().info("There's no GEconomy");
			this.onDisable();
		}
    	
    	this.getCommand("gec").setExecutor(new GECExecutor(core));
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic
    }
}
