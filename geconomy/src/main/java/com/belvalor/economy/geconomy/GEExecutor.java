/*
 * Handles the /ge command for players: help prints usage lines, check shows the balance, gui
 * toggles a sidebar scoreboard, and issue turns part of the balance into a paper cheque item.
 * Balances are stored as strings under "<uuid>.money" in the plugin config and cached as ints in
 * the plugin's p_money map. Sidebar scoreboards are tracked in GEconomy's static map, and
 * GEconomy.setScoreBoard redraws them. Console senders and unmatched argument patterns fall
 * through to return false, which makes Bukkit show the command's usage text.
 */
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

public class GEExecutor implements CommandExecutor {

    /**
     * Read once when the executor is built, so later edits to settings.yml are not picked up by
     * this instance.
     */
    private String scoreBoardName;
    GEconomy plugin;

    public GEExecutor(final GEconomy plugin) {
        this.plugin = plugin;
        // GEconomy.onEnable loads settings before it constructs this executor, so getSettings is
        // not null here.
        scoreBoardName = GEconomy.getSettings().getString("ScoreBoardName");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player) {
            Player p = (Player) sender;
            if(args.length == 1) {
                if(args[0].equalsIgnoreCase("help")) {
                    p.sendMessage(ChatColor.of("#32FF3C") + "" + ChatColor.BOLD + "---------------------------------------------");
                    p.sendMessage(ChatColor.of("#32FF3C") + "" + ChatColor.BOLD + "/ge check : " + ChatColor.RESET + ChatColor.of("#32FF3C") + "자신의 자금을 확인합니다.");
                    p.sendMessage(ChatColor.of("#32FF3C") + "" + ChatColor.BOLD + "/ge issue(수표) <Amount> : " + ChatColor.RESET + ChatColor.of("#32FF3C") + "자신의 자금에서 <Amount> 만큼의 금액을 수표로 발행합니다.");
                    p.sendMessage(ChatColor.of("#32FF3C") + "" + ChatColor.BOLD + "/ge gui : " + ChatColor.RESET + ChatColor.of("#32FF3C") + "자금 UI를 화면에 표시하거나 끕니다.");
                    p.sendMessage(ChatColor.of("#32FF3C") + "" + ChatColor.BOLD + "---------------------------------------------");
                    return true;
                } else if(args[0].equalsIgnoreCase("check")) {
                    // Refreshes the cached balance from config when both values exist and differ.
                    // One side is an int, so != compares values, not Integer identity.
                    // 메모리 값이 설정 값과 다르면 설정 값으로 갱신
                    if(!(plugin.getConfig().getString(p.getUniqueId().toString() + ".money") == null))
                        if(!(plugin.p_money.get(p.getUniqueId()) == null))
                            if (plugin.p_money.get(p.getUniqueId()) != Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString() + ".money")))
                                plugin.p_money.replace(p.getUniqueId(), Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString() + ".money"))); // 플레이어의 자금과 컨픽
                    // The player must already have a p_money entry, because the Integer is unboxed
                    // to int before it is turned into text.
                    String money = Integer.toString(plugin.p_money.get(p.getUniqueId()));

                    // Puts a comma before every group of three digits counted from the right, so
                    // "1234567" becomes "1,234,567" and "999" is unchanged.
                    money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

                    p.sendMessage(ChatColor.of("#FFCE1B") + "" + ChatColor.BOLD + "----------보유 자산----------");
                    p.sendMessage(ChatColor.of("#FFD12A") + "" + ChatColor.BOLD + "현금: " + ChatColor.RESET + ChatColor.of("#FFD12A") + money);
                    return true;
                } else if(args[0].equalsIgnoreCase("gui")) {
                    //guiExecute
                    // Acts as a toggle. A map entry means the sidebar is shown, so it is swapped
                    // for an empty scoreboard and the entry is removed.
                    if(!(plugin.getConfig().getString(p.getUniqueId().toString() + ".money") == null)) {
                        // A map entry marks the sidebar as shown; setScoreBoard also relies on
                        // this entry to know which players need a refresh.
                        if (GEconomy.getP_board_map().containsKey(p.getUniqueId())) {
                            p.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
                            GEconomy.getP_board_map().remove(p.getUniqueId());
                        } else {
                            // The sidebar takes its value from config, not from the cached p_money
                            // map.
                            String money = plugin.getConfig().getString(p.getUniqueId().toString() + ".money");

                            ScoreboardManager manager = Bukkit.getScoreboardManager();
                            Scoreboard scoreboard = manager.getNewScoreboard();

                            // The objective name "GEconomy" is the key that setScoreBoard later
                            // uses to find this objective again.
                            Objective ob = scoreboard.registerNewObjective("GEconomy", "dummy", scoreBoardName);
                            ob.setDisplayName(scoreBoardName);
                            ob.setDisplaySlot(DisplaySlot.SIDEBAR);

                            Score bar1 = ob.getScore(ChatColor.GOLD + "------------");
                            bar1.setScore(0);

                            money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

                            // The balance text is itself the score entry, so each new balance
                            // creates a different entry; setScoreBoard clears every entry before
                            // it adds them back.
                            Score score = ob.getScore(ChatColor.GOLD + "현금: " + money + ChatColor.RESET + "🪙");
                            score.setScore(0);

                            GEconomy.getP_board_map().put(p.getUniqueId(), scoreboard);
                            p.setScoreboard(scoreboard);
                        }
                        // Reached only when the player has a stored balance; otherwise control
                        // falls through to the final return false.
                        return true;
                    }
                }
            } else if(args.length == 2 && (args[0].equalsIgnoreCase("issue") || args[0].equalsIgnoreCase("수표"))) {
                //Issue Check
                // "수표" is accepted as an alias for "issue".
                try {
                    // Non-numeric input, or a value outside the int range, throws
                    // NumberFormatException and reaches the catch below.
                    int num = Integer.parseInt(args[1]);
                    if(num <= 0) {
                        p.sendMessage(ChatColor.RED + "금액이 잘못되었습니다.");
                        return true;
                    }
                    // With no stored balance, false is returned, so the player sees the command
                    // usage and no message from this code.
                    if(plugin.getConfig().getString(p.getUniqueId().toString() + ".money") == null)
                        return false;

                    // For issuing, the balance is read from config rather than from p_money, so
                    // the amount is checked against the stored value.
                    int money = Integer.parseInt(plugin.getConfig().getString(p.getUniqueId().toString() + ".money"));
                    if(money < num) {
                        p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "현금이 충분하지 않습니다.");
                        return true;
                    }
                    // firstEmpty returns -1 when no slot is free; this check comes before the
                    // deduction, so a full inventory leaves the balance untouched.
                    if(p.getInventory().firstEmpty() != -1){
                        // Example: a stored balance of 10000 and num 2500 leave 7500, which is
                        // then written back as the string "7500".
                        money -= num;
                        String amount = Integer.toString(num);

                        amount = amount.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
                        p.sendMessage(ChatColor.of("#FFCE1B") + amount + "원 만큼의 현금을 수표로 발행하였습니다.");

                        // The balance is kept as a string, matching every read, which parses it
                        // with getString and Integer.parseInt.
                        plugin.getConfig().set(p.getUniqueId().toString() + ".money", Integer.toString(money));
                        ItemStack item = new ItemStack(Material.PAPER);
                        ItemMeta meta = item.getItemMeta();
                        meta.setDisplayName(ChatColor.of("#FFCE1B") + "" + ChatColor.BOLD + "수표");
                        meta.setCustomModelData(240113);
                        List<String> lore = new ArrayList<>();
                        // The lore line is the comma-formatted amount with a bold unit and an
                        // orange colour prefix, for example "2,500" for 2500.
                        amount = amount + ChatColor.BOLD + "원";
                        amount = ChatColor.of("#FF9C1B") + amount;
                        lore.add(amount);
                        meta.setLore(lore);
                        item.setItemMeta(meta);
                        p.getInventory().addItem(item);
                        // The overridden saveConfig writes the file and also copies the new
                        // balance into p_money for online players.
                        plugin.saveConfig();
                        // Only redraws the sidebar if this player currently has it shown.
                        plugin.setScoreBoard(p);
                        return true;
                    }
                    else {
                        p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "인벤토리에 빈 공간이 없습니다.");
                        return true;
                    }
                } catch (NumberFormatException e) {
                    p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "금액을 입력해주세요!");
                    return true;
                }
            }
        }
        return false;
    }
}
