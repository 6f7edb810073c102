package com.belvalor.economy.geconomy;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GEExecutor implements CommandExecutor {
	
	GEconomy plugin;
	
	public GEExecutor(GEconomy plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			
			if(args.length == 1) {
				
				if(args[0].equalsIgnoreCase("check") == true) {
					
					// 메모리 값이 설정 값과 다르면 설정 값으로 갱신
					if(plugin.getConfig().getString(p.getUniqueId().toString()+".money") != null) {
						if(plugin.p_money.get(p.getUniqueId()) != null) {
							if(plugin.p_money.get(p.getUniqueId()) != Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString()+".money"))) {
								plugin.p_money.replace(p.getUniqueId(), Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString()+".money")));
							}
						}
					}

					
					String money = Integer.toString(plugin.p_money.get(p.getUniqueId()));
					money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
	
					p.sendMessage(ChatColor.of("#FFCE1B")+""+ChatColor.BOLD+"----------보유 자산----------");
					p.sendMessage(ChatColor.of("#FFD12A")+""+ChatColor.BOLD+"현금: "+ChatColor.RESET+""+ChatColor.of("#FFD12A")+money);
					
					return true;
				}
				
			}
			
			else if(args.length == 2) {

				if(args[0].equalsIgnoreCase("issue")==true) {
					try {
						int num = Integer.parseInt(args[1]);
						if(num <= 0 ) {
							p.sendMessage(ChatColor.RED+""+"금액이 잘못되었습니다.");
							return true;
						}
						
						else {
							if(plugin.getConfig().getString(p.getUniqueId().toString()+".money") != null) {
								int money = Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString()+".money"));
								
								if(money >= num) {
									money -= num;
									
									String temp = Integer.toString(num);
									temp = temp.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
									
									p.sendMessage(ChatColor.of("#FFCE1B")+temp+ "원 만큼의 현금을 수표로 발행하였습니다.");
									
									plugin.getConfig().set(p.getUniqueId().toString()+".money", Integer.toString(money));
									
									ItemStack item = new ItemStack(Material.PAPER);
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.of("#FFCE1B")+""+ChatColor.BOLD+"수표");
									List<String> lore = new ArrayList<String>();
									temp = temp+ChatColor.BOLD+"원";
									temp = ChatColor.of("#FF9C1B")+temp;
									lore.add(temp);
									meta.setLore(lore);
									item.setItemMeta(meta);
									p.getInventory().addItem(item);
									
									plugin.saveConfig();
									
								}
								else {
									p.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"현금이 충분하지 않습니다.");
									return true;
								}
								
							}
						}
						
					}
					catch(NumberFormatException e) {
						p.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"금액을 입력해주세요!");
						return true;
					}
				}
			}		
		}
		
		return false;
	}
	

}
