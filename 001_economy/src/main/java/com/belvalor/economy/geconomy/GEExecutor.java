package com.belvalor.economy.geconomy;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Handles /ge for players. Console senders always get false.
 */
public class GEExecutor implements CommandExecutor {

    GEconomy plugin;
    public GEExecutor(GEconomy plugin)
    {
        this.plugin = plugin;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(sender instanceof Player p)
        {
            if(args.length==1)
            {
                if(args[0].equalsIgnoreCase("help"))
                {
                    p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"---------------------------------------------");
                    p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/ge check : "+ChatColor.RESET+ChatColor.of("#32FF3C")+"자신의 자금을 확인합니다.");
                    p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/ge issue(수표) <Amount> : "+ChatColor.RESET+ChatColor.of("#32FF3C")+"자신의 자금에서 <Amount> 만큼의 금액을 수표로 발행합니다.");
                    p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"/ge gui : "+ChatColor.RESET+ChatColor.of("#32FF3C")+"자금 UI를 화면에 표시하거나 끕니다.");
                    p.sendMessage(ChatColor.of("#32FF3C")+""+ChatColor.BOLD+"---------------------------------------------");
                }

                else if(args[0].equalsIgnoreCase("check")){
                    // Refreshes the cached balance from config when both values exist and differ.
                    // One side is an int, so != compares values, not Integer identity.
                    if(plugin.getConfig().getString(p.getUniqueId() +".money")!=null
                            &&plugin.p_money.get(p.getUniqueId())!=null
                            &&plugin.p_money.get(p.getUniqueId())!=Integer.parseInt(plugin.getConfig().getString(p.getUniqueId() + ".money")))
                    {
                        plugin.p_money.replace(p.getUniqueId(), Integer.parseInt(plugin.getConfig().getString(p.getUniqueId() + ".money")));
                    }


                    String money = Integer.toString(plugin.p_money.get(p.getUniqueId()));
                    money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
                    p.sendMessage(ChatColor.of("#FFCE1B")+""+ChatColor.BOLD+"----------보유 자산----------");
                    p.sendMessage(ChatColor.of("#FFD12A")+""+ChatColor.BOLD+"현금: "+ChatColor.RESET+ChatColor.of("#FFD12A")+money);
                    return true;
                }
                else if(args[0].equalsIgnoreCase("gui"))
                {
                    // Acts as a toggle. A map entry means the sidebar is shown, so it is swapped
                    // for an empty scoreboard and the entry is removed.
                    if(plugin.getConfig().getString(p.getUniqueId() +".money")!=null){
                        if(GEconomy.getP_board_map().containsKey(p.getUniqueId())){
                            p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
                            GEconomy.getP_board_map().remove(p.getUniqueId());
                        }
                        else{
                            String money = plugin.getConfig().getString(p.getUniqueId() + ".money");
                            ScoreboardManager manager = Bukkit.getScoreboardManager();
                            Scoreboard scoreboard = manager.getNewScoreboard();
                            // The objective must be named "GEconomy", because both setScoreBoard
                            // methods look it up by that name.
                            Objective ob = scoreboard.registerNewObjective("GEconomy", "dummy", "GEconomy");
                            ob.setDisplayName("GEconomy");
                            ob.setDisplaySlot(DisplaySlot.SIDEBAR);


                            Score bar1 = ob.getScore(ChatColor.GOLD+"------------");
                            bar1.setScore(0);
                            money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

                            Score score = ob.getScore(ChatColor.GOLD+"현금: "+money+ChatColor.RESET+"\uD83E\uDE99");
                            score.setScore(0);


                            GEconomy.getP_board_map().put(p.getUniqueId(), scoreboard);
                            p.setScoreboard(scoreboard);
                        }
                    }
                }

            }
            else if(args.length==2){
                // "수표" is accepted as an alias for "issue".
                if(args[0].equalsIgnoreCase("issue")||args[0].equalsIgnoreCase("수표")){
                    try{
                        int num = Integer.parseInt(args[1]);

                        // Zero and negative amounts are refused, so issuing a cheque can never
                        // raise the balance.
                        if(num<=0)
                        {
                            p.sendMessage(ChatColor.RED+"금액이 잘못되었습니다.");
                            return true;
                        }
                        // Without a money entry nothing happens, and the command returns false.
                        if(plugin.getConfig().getString(p.getUniqueId() +".money")!=null)
                        {
                            int money = Integer.parseInt(plugin.getConfig().getString(p.getUniqueId() +".money"));

                            // An amount equal to the balance is allowed and leaves 0.
                            if(money>=num)
                            {
                                money = money-num;
                                String temp = Integer.toString(num);
                                temp = temp.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
                                p.sendMessage(ChatColor.of("#FFCE1B")+ temp+"원 만큼의 현금을 수표로 발행하였습니다.");
                                // The reduced balance is written before the item is given, and it
                                // is saved only after.
                                plugin.getConfig().set(p.getUniqueId() +".money", Integer.toString(money));

                                ItemStack item = new ItemStack(Material.PAPER);

                                ItemMeta meta = item.getItemMeta();
                                meta.setDisplayName(ChatColor.of("#FFCE1B")+""+ChatColor.BOLD+"수표");
                                List<String> lore = new ArrayList<>();
                                // The cheque amount is kept only as formatted lore text. For
                                // example, 15000 becomes "15,000원" with color codes around it.
                                temp = temp+ChatColor.BOLD+"원";
                                temp = ChatColor.of("#FF9C1B")+temp;
                                lore.add(temp);
                                meta.setLore(lore);
                                item.setItemMeta(meta);
                                p.getInventory().addItem(item);

                                plugin.saveConfig();
                                // Updates the sidebar only if the player has it toggled on.
                                plugin.setScoreBoard(p);
                            }
                            else{
                                p.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"현금이 충분하지 않습니다.");
                                return true;
                            }
                        }
                    }
                    catch (NumberFormatException e){
                        p.sendMessage(ChatColor.RED+""+ChatColor.BOLD+"금액을 입력해주세요!");
                        return true;
                    }
                }
            }


        }
        return false;
    }
}
