package com.belvalor.economy.gecommands;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GECExecutor implements CommandExecutor {
	
	Plugin core;
	
	public GECExecutor(Plugin plugin) {
		core = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player)sender;
			
			// op
			if(p.isOp() == true) {
				// /gec help -> 도움말 출력
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("help")) {
						p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"---------------------------------------------");
						p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/gec add <Name> <Amount> : "+ChatColor.RESET+""+ChatColor.of("#32FF3C")+"<Name>의 이름을 가지는 플레이어에게 <Amount> 만큼 돈을 추가합니다.");
						p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/gec remove <Name> <Amount> : "+ChatColor.RESET+""+ChatColor.of("#32FF3C")+"<Name>의 이름을 가지는 플레이어에게 <Amount> 만큼 돈을 제거합니다.");
						p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"---------------------------------------------");
					}
				}
				
				else if(args.length == 3) {
					if(Bukkit.getServer().getPlayer(args[1]) != null) {
						Player op = Bukkit.getServer().getPlayer(args[1]);
						
						// 돈 추가 또는 제거
						try {
							int amount = Integer.parseInt(args[2]);
							
							switch(args[0]) {
								case "add":
									if (core.getConfig().getString(op.getUniqueId().toString()+".money") != null) {
										int temp = Integer.parseInt(core.getConfig().getString(op.getUniqueId().toString()+".money"));
										temp += amount;
										String money = Integer.toString(amount);
										money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
										op.sendMessage(ChatColor.of("#46B4EB")+"귀하의 계좌에 "+money+"원 만큼 현금이 추가되었습니다.");
										core.getConfig().set(op.getUniqueId().toString()+".money", Integer.toString(temp));
										core.saveConfig();
									}
									break;
									
								case "remove":
									if (core.getConfig().getString(op.getUniqueId().toString()+".money") != null) {
										int temp = Integer.parseInt(core.getConfig().getString(op.getUniqueId().toString()+".money"));
										temp -= amount;
										
										if(temp < 0) {
											temp = 0;
										}
										
										String money = Integer.toString(amount);
										money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

										op.sendMessage(ChatColor.of("#EB4646")+"귀하의 계좌에서 "+money+"원 만큼 현금이 제거되었습니다.");
										core.getConfig().set(op.getUniqueId().toString()+".money", Integer.toString(temp));
										core.saveConfig();
									}
									break;
									
								default:
									p.sendMessage(ChatColor.RED+"명령어가 잘못되었습니다.");
									break;
							}
							
						}
						catch(NumberFormatException nfe) {
							p.sendMessage(ChatColor.RED+"금액 부분이 잘못되었습니다.");
						}
						return true;
					}
					else {
						p.sendMessage(ChatColor.RED+args[1]+" 라는 플레이어가 존재하지 않습니다.");
						return true;
					}
				}
				else if(args.length == 2) {
					if(args[0].equalsIgnoreCase("check")==true) {
						if(Bukkit.getServer().getPlayer(args[1]) != null) {
							Player op = Bukkit.getServer().getPlayer(args[1]);
							if (core.getConfig().getString(op.getUniqueId().toString()+".money") != null) {
								String temp = core.getConfig().getString(op.getUniqueId().toString()+".money");
								temp = temp.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
								p.sendMessage(ChatColor.of("#FFCE1B")+""+ChatColor.BOLD+"----------"+args[1]+" 의 자산----------");
								p.sendMessage(ChatColor.of("#FFD12A")+""+ChatColor.BOLD+"현금: "+ChatColor.RESET+""+ChatColor.of("#FFD12A")+temp);
								return true;
							}
						}
						else {
							p.sendMessage(ChatColor.RED+args[1]+" 라는 플레이어가 존재하지 않습니다.");
						}
					}
				}
			}
		}
		
		return false;
	}
	

}
