/*
 * Handles the gec command for operator players: help prints usage, check shows one player's cash,
 * and add or remove change it. Balances are stored as decimal strings under "<uuid>.money" in the
 * config of the plugin passed to the constructor. addMoney and removeMoney read that string, parse
 * it, write the new value back, save the config, and then refresh the player's sidebar through
 * GECommands.setScoreBoard. Targets are named either by an online player's name or by a vanilla
 * entity selector, and the name lookup is tried first.
 */
package com.belvalor.economy.gecommands;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GECExecutor implements CommandExecutor{

    /**
     * Plugin whose config holds the balances; every read and save in this class goes through it.
     */
    Plugin core;
    /**
     * Prefixes that mark the second argument as an entity selector instead of a player name.
     */
    private List<String> selectors = Arrays.asList("@a", "@p", "@s", "@r", "@e");

    public GECExecutor(Plugin plugin)
    {
        core = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command block senders fail this test and fall through to the final return
        // false.
        if(sender instanceof Player p){
            // op
            if (p.isOp()){
                // /gec help -> 도움말 출력
                if(args.length==1) {
                    if (args[0].equalsIgnoreCase("help")){
                        p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"---------------------------------------------");
                        p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/gec add <Name> <Amount> : "+ChatColor.RESET+ChatColor.of("#32FF3C")+"<Name>의 이름을 가지는 플레이어에게 <Amount> 만큼 돈을 추가합니다.");
                        p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/gec remove <Name> <Amount> : "+ChatColor.RESET+ChatColor.of("#32FF3C")+"<Name>의 이름을 가지는 플레이어에게 <Amount> 만큼 돈을 제거합니다.");
                        p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"---------------------------------------------");
                        return true;
                    }
                }
                else if(args.length==3){
                    // The name lookup runs first; only when no online player matches is the
                    // argument tested as a selector, and if that also fails the player-not-found
                    // message is sent.
                    if(Bukkit.getServer().getPlayer(args[1])!=null){
                        Player target = Bukkit.getServer().getPlayer(args[1]);
                        // 돈 추가 또는 제거
                        try{
                            int amount = Integer.parseInt(args[2]);
                            // The switch matches the action case-sensitively, while the selector
                            // branch below uses equalsIgnoreCase.
                            switch(args[0]){
                                case "add":
                                    // A player with no money entry is skipped without a message,
                                    // and the command still returns true.
                                    if(core.getConfig().getString(target.getUniqueId() +".money")!=null) {
                                        addMoney(target, amount);
                                    }
                                    break;

                                case "remove":
                                    if(core.getConfig().getString(target.getUniqueId() +".money")!=null) {
                                        removeMoney(target, amount);
                                    }
                                    break;

                                default:
                                    p.sendMessage(ChatColor.RED+"명령어가 잘못되었습니다.");
                            }
                        }catch(NumberFormatException nfe){
                            p.sendMessage(ChatColor.RED+"금액 부분이 잘못되었습니다.");
                        }
                        return true;
                    }
                    else if(startsWithSelector(args[1])) {
                        try {
                            int amount = Integer.parseInt(args[2]);

                            if (args[0].equalsIgnoreCase("add")) {
                                try {
                                    // selectEntities resolves the selector relative to the sender;
                                    // entities that are not players, such as most of those from
                                    // @e, are passed over by the instanceof test below.
                                    List<Entity> targets = Bukkit.getServer().selectEntities(sender, args[1]);
                                    if(!targets.isEmpty()) {
                                        for (Entity e : targets) {
                                            if(e instanceof Player target) {
                                                addMoney(target, amount);
                                            }
                                        }
                                    }
                                    return true;
                                } catch (Exception e) {
                                    p.sendMessage(ChatColor.RED + "잘못된 명령어입니다!");
                                    Bukkit.getLogger().info(e.toString());
                                }
                                return false;
                            }
                            else if (args[0].equalsIgnoreCase("remove")) {
                                try {
                                    List<Entity> targets = Bukkit.getServer().selectEntities(sender, args[1]);
                                    if (!targets.isEmpty()) {
                                        for (Entity e : targets) {
                                            if (e instanceof Player target) {
                                                removeMoney(target, amount);
                                            }
                                        }
                                    }
                                    return true;
                                } catch (Exception e) {
                                    p.sendMessage(ChatColor.RED + "잘못된 명령어입니다!");
                                    Bukkit.getLogger().info(e.toString());
                                }
                                return false;
                            }
                            // Reached when the action is neither add nor remove.
                            return false;
                        } catch (NumberFormatException nfe) {
                            Bukkit.getLogger().info(nfe.toString());
                            p.sendMessage(ChatColor.RED + "금액 부분이 잘못되었습니다.");
                        }
                        return false;
                    }
                    p.sendMessage(ChatColor.RED+""+args[1]+" 라는 플레이어가 존재하지 않습니다.");
                    return true;
                }
                else if(args.length==2){
                    if(args[0].equalsIgnoreCase("check")){
                        if(Bukkit.getServer().getPlayer(args[1])!=null){
                            Player target = Bukkit.getServer().getPlayer(args[1]);


                            if(core.getConfig().getString(target.getUniqueId() + ".money")!=null){
                                String money = core.getConfig().getString(target.getUniqueId() + ".money");
                                // The lookahead inserts a comma before each position followed by a
                                // multiple of three digits, e.g. 1234567 becomes 1,234,567; \B
                                // keeps a comma from going in front of the first digit.
                                money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

                                p.sendMessage(ChatColor.of("#FFCE1B")+""+ChatColor.BOLD+"----------"+args[1]+" 의 자산----------");
                                p.sendMessage(ChatColor.of("#FFD12A")+""+ChatColor.BOLD+"현금: "+ChatColor.RESET+ChatColor.of("#FFD12A")+""+money);
                                return true;
                            }
                        }
                        else{
                            p.sendMessage(ChatColor.RED+""+args[1]+" 라는 플레이어가 존재하지 않습니다.");
                        }

                    }
                }
            }
        }
        // Returning false makes Bukkit show the command's usage text from plugin.yml.
        return false;
    }

    /**
     * Adds amount to the stored balance; the money entry must exist and hold an integer string,
     * since parseInt throws otherwise. The message shows the formatted amount added, not the new
     * balance.
     */
    public void addMoney(Player target, int amount){
        int balance = Integer.parseInt(core.getConfig().getString(target.getUniqueId() +".money"));
        balance += amount;
        String money = Integer.toString(amount);
        money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
        target.sendMessage(ChatColor.of("#46B4EB")+"귀하의 계좌에 "+money+"원 만큼 현금이 추가되었습니다.");
        // The config is saved on every change, so each call writes the file.
        core.getConfig().set(target.getUniqueId() +".money", Integer.toString(balance));
        core.saveConfig();

        GECommands.setScoreBoard(target);
    }

    /**
     * Subtracts amount and clamps at zero, e.g. a balance of 300 minus 500 is stored as 0, while
     * the message still reports 500 removed.
     */
    public void removeMoney(Player target, int amount){
        int balance = Integer.parseInt(core.getConfig().getString(target.getUniqueId() +".money"));
        balance -= amount;
        if(balance < 0){ balance = 0; }
        String money = Integer.toString(amount);
        money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
        target.sendMessage(ChatColor.of("#EB4646")+"귀하의 계좌에서 "+money+"원 만큼 현금이 제거되었습니다.");
        core.getConfig().set(target.getUniqueId() +".money", Integer.toString(balance));
        core.saveConfig();

        GECommands.setScoreBoard(target);
    }

    /**
     * Returns true when arg begins with any of the five selectors; an empty arg matches none.
     */
    private boolean startsWithSelector(String arg){
        for(String selector : selectors)
        {
            if(arg.startsWith(selector))
                return true;
        }
        return false;
    }


}
