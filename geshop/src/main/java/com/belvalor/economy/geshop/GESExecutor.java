/*
 * Handles an operator-only command for shop NPCs: creating a fake player with a skin fetched over
 * HTTP, removing, moving, listing and opening NPC shop inventories, and giving out price tag
 * items. The subcommand is picked first by argument count and then by the first argument. NPC
 * state is kept in GEShop's shared collections (id map, NPC list, inventory map, location map,
 * price map and id list) and in its NPC config section. Each branch that changes state updates
 * these and then saves the config. Create, tp and remove show their change by sending packets to
 * the players online at that moment.
 */
package com.belvalor.economy.geshop;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class GESExecutor implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only players can run this; any other sender falls through to the final return false.
		if(sender instanceof Player) {
			Player player = (Player) sender;
			CraftPlayer craftPlayer = (CraftPlayer) player;
			// Operators only; a non-operator gets a refusal message and true, so no usage text is
			// shown.
			if(!player.isOp()) {
				player.sendMessage(ChatColor.RED + "해당 명령어를 사용할 권한이 없습니다.");
				return true;
			}
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("help")) {
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "---------------------------------------------");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "/ges create <Name> <NickName> : " +
							ChatColor.RESET + ChatColor.of("#32FF3C") + "<Name>의 이름을 가지는 NPC를 소환합니다. NPC의 스킨은 <NickName>에 적힌 값에 따라 바뀝니다.");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "/ges remove <ID> : " +
							ChatColor.RESET + ChatColor.of("#32FF3C") + "<ID>에 적힌 값을 ID로 가지는 NPC를 제거합니다.");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "/ges price <Buy> <Sell> : " +
							ChatColor.RESET + ChatColor.of("#32FF3C") + "<Buy>와 <Sell>에 적힌 값으로 구매가와 판매가가 설정된 가격표를 얻습니다. \"none\"을 값으로 입력할 경우 구매가 또는 판매가가 \"불가\"로 설정됩니다.");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "/ges tp <ID> <x> <y> <z> : " +
							ChatColor.RESET + ChatColor.of("#32FF3C") + "<ID>에 적힌 값을 ID로 가지는 NPC를 <x, y, z> 좌표로 이동시킵니다.");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "/ges open <ID> : " +
							ChatColor.RESET + ChatColor.of("#32FF3C") + "<ID>에 적힌 값을 ID로 가지는 NPC 상점을 에디터 모드로 엽니다.");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD + "/ges list : " +
							ChatColor.RESET + ChatColor.of("#32FF3C") + "서버에 있는 NPC의 이름과 ID의 리스트를 확인합니다.");
					player.sendMessage("" + ChatColor.of("#32FF3C") + ChatColor.BOLD +
							"---------------------------------------------");
					return true;
				} else if(args[0].equalsIgnoreCase("list")) {
					List<Integer> ids = GEShop.getIds();
					// Returning false here makes Bukkit print the command's usage instead of an
					// empty list.
					if(ids.isEmpty()) {
						return false;
					}
					player.sendMessage("" + ChatColor.of("#8142FF") + ChatColor.BOLD + "-------------------NPC 리스트-------------------");
					// Each id is looked up in the id map, and that NPC's displayName is printed
					// beside it.
					for(int num : ids) {
						EntityPlayer npc = GEShop.getNpc_id().get(num);
						String name = npc.displayName;
						player.sendMessage(ChatColor.of("#8142FF") + name + " : " + ChatColor.BOLD + num);
					}
					player.sendMessage("" + ChatColor.of("#8142FF") + ChatColor.BOLD + "---------------------------------------------");
					return true;
				}
			} else if(args.length == 2) {
				if(args[0].equalsIgnoreCase("remove")) {
					String id = args[1];
					try {
						// A non-numeric id throws NumberFormatException, which the catch below
						// turns into a prompt for the id.
						int num = Integer.parseInt(id);
						if(GEShop.getNpc_id().containsKey(num)) {
							EntityPlayer npc = GEShop.getNpc_id().get(num);

							// The destroy packet goes to every online player before the maps are
							// cleared, while the id is still known.
							for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers())
							{
								PlayerConnection connection = ((CraftPlayer) onlinePlayer).getHandle().c;
								connection.a(new PacketPlayOutEntityDestroy(num));

							}	//엔티티 제거
							GEShop.getNpc_id().remove(num);
							GEShop.getNpcs().remove(npc);
							GEShop.getNpc_inv().remove(num);
							// Integer.valueOf is needed so List.remove removes the matching
							// element; remove(int) would treat num as a list position.
							GEShop.getIds().remove(Integer.valueOf(num));
							// Setting the id's section to null removes its saved name, world, skin
							// and location. The id list is then written again so the saved list
							// matches memory.
							GEShop.getNpc_config().set(id, null);
							GEShop.getNpc_config().set("Entity_id", GEShop.getIds());
							GEShop.plugin.saveConfig();
							player.sendMessage(ChatColor.RED + "NPC가 삭제되었습니다!");
							return true;
						}
						else {
							player.sendMessage(ChatColor.DARK_RED + "해당 아이디를 가지는 NPC가 없습니다.");
							return true;
						}

					} catch (Exception e) {
						e.printStackTrace();
						player.sendMessage(ChatColor.DARK_RED + "삭제할 NPC의 아이디를 입력해주세요!");
						return true;
					}
				}
				if(args[0].equalsIgnoreCase("open")) {
					String id = args[1];
					try {
						int num = Integer.parseInt(id);
						if(GEShop.getNpc_id().containsKey(num)) {
							EntityPlayer npc = GEShop.getNpc_id().get(num);
							// An id in the id map whose NPC is missing from the NPC list returns
							// silently, with no message.
							if(GEShop.getNpcs().contains(npc)) {
								Inventory inv = GEShop.getNpc_inv().get(npc.af());

								player.openInventory(inv);
								// Adds the player's UUID to the editor collection, so the
								// inventory is opened in editor mode.
								GEShop.getEditor().add(player.getUniqueId());
								player.sendMessage(ChatColor.of("#8142FF") + "에디터 모드 ON");
								player.sendMessage(ChatColor.of("#8142FF") + "해당 NPC의 아이디는 [" + ChatColor.of("#B692FF") + ChatColor.BOLD + Integer.toString(npc.af()) + ChatColor.RESET + ChatColor.of("#8142FF") + "] 입니다.");
								return true;
							} else {
								return true;
							}
						}
						else {
							player.sendMessage(ChatColor.DARK_RED + "해당 아이디를 가지는 NPC가 없습니다.");
							return true;
						}

					} catch (Exception e) {
						e.printStackTrace();
						player.sendMessage(ChatColor.DARK_RED + "삭제할 NPC의 아이디를 입력해주세요!");
						return true;
					}
				}
			} else if(args.length == 3) {
				if(args[0].equalsIgnoreCase("create")) {
					// The NPC is built in the command sender's own world.
					MinecraftServer server = craftPlayer.getHandle().cI();
					WorldServer level = craftPlayer.getHandle().x();
					// A random UUID keeps the new profile distinct from any real player; args[1]
					// becomes the name shown over the NPC.
					GameProfile gameProfile = new GameProfile(UUID.randomUUID(), args[1]);

					String signature = "";
					String texture = "";

					try {
						// The ProfileURL setting plus the nickname is fetched first to find the
						// profile id. The skin is then fetched with that id.
						URL url = new URL(GEShop.getSettings().getString("ProfileURL") + args[2]);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setRequestProperty("Content-type", "application/json");
						conn.setDoOutput(true);
						// Failures from here on (connection, parse, missing fields) are only
						// printed. The NPC is still created without a skin, and an empty signature
						// and texture are saved.
						try {
							StringBuffer sb = new StringBuffer();
							BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

							for(String line = br.readLine(); line != null; line = br.readLine()) {
								sb.append(line);
							}
							br.close();

							JSONObject object = (JSONObject)new JSONParser().parse(sb.toString());
							String profileId = (String)object.get("id");

							// A missing or empty id skips the skin request entirely.
							if(profileId != null && !profileId.isEmpty()) {
								try {
									// The "?unsigned=false" suffix asks for the signed properties;
									// the signature read below is stored with the texture.
									URL skin_url = new URL(GEShop.getSettings().getString("SkinURL") + profileId + "?unsigned=false");
									HttpURLConnection skin_conn = (HttpURLConnection) skin_url.openConnection();
									skin_conn.setRequestMethod("GET");
									skin_conn.setRequestProperty("Content-type", "application/json");
									skin_conn.setDoOutput(true);

									try {
										StringBuffer s_sb = new StringBuffer();
										BufferedReader s_br = new BufferedReader(new InputStreamReader(skin_conn.getInputStream(), "UTF-8"));
										for(String line = s_br.readLine(); line != null; line = s_br.readLine()) {
											s_sb.append(line);
										}
										s_br.close();
										JSONObject s_object = (JSONObject)new JSONParser().parse(s_sb.toString());
										JSONArray s_data = (JSONArray)s_object.get("properties");

										// Only the first entry of "properties" is used. An empty
										// array throws, and the catch below handles it.
										JSONObject property = (JSONObject)s_data.get(0);
										signature = (String)property.get("signature");
										texture = (String)property.get("value");
										gameProfile.getProperties().put("textures", new Property("textures", texture, signature));

									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

						} catch(Exception e) {
							e.printStackTrace();
						}

					} catch (MalformedURLException e) {
						throw new RuntimeException(e);
					} catch (ProtocolException e) {
						throw new RuntimeException(e);
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
					EntityPlayer npc = new EntityPlayer(server, level, gameProfile);
					// Block coordinates plus 0.5 center the NPC on the player's block. For
					// example, x = 10.7 gives block 10 and NPC x 10.5, and x = -3.2 gives block -4
					// and NPC x -3.5. Y is the block floor.
					npc.e(player.getLocation().getBlockX() + 0.5, player.getLocation().getBlockY(), player.getLocation().getBlockZ() + 0.5);
					for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers())
					{
						PlayerConnection connection = ((CraftPlayer) onlinePlayer).getHandle().c;
						// For each online player, the player-info packet is sent before the spawn
						// packet, and the metadata packet goes last.
						connection.a(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.a.a, npc));	//NPC 서버에 추가
						connection.a(new PacketPlayOutNamedEntitySpawn(npc));	//엔티티 스폰

						// show all skin layers
						DataWatcher entityData = npc.aj();
						entityData.b(new DataWatcherObject<>(17, DataWatcherRegistry.a), (byte) (0x7E));
						connection.a(new PacketPlayOutEntityMetadata(npc.af(), entityData.c()));
					}
					player.sendMessage(ChatColor.of("#123456") + "npc 생성 완료!");
					// The NPC is registered under the value of af() in every map. The same value
					// is also its id in the inventory title and in the config keys.
					GEShop.getNpcs().add(npc);
					// The 54-slot inventory matches the 54-entry sales array below, one entry per
					// slot.
					Inventory inv = Bukkit.createInventory(null, 54, "상점 [ID:" + Integer.toString(npc.af()) + "]");
					GEShop.getNpc_inv().put(npc.af(), inv);
					GEShop.getNpc_id().put(npc.af(), npc);
					GEShop.getNpc_loc().put(npc.af(), npc.getBukkitEntity().getLocation());
					// One sales total per inventory slot, all starting at 0.
					int[] sales = new int[54];
					Arrays.fill(sales, 0);
					GEShop.getNpc_inv_price().put(npc.af(), sales);

					// The config keys look like "<id>.name" and "<id>.loc.x", so an id of 42 is
					// stored under section "42".
					String id = Integer.toString(npc.af());
					Location loc = npc.getBukkitEntity().getLocation();
					GEShop.getNpc_config().set(id + ".name", npc.displayName);
					GEShop.getNpc_config().set(id + ".world", npc.getBukkitEntity().getWorld().getName());
					GEShop.getNpc_config().set(id + ".sig", signature);
					GEShop.getNpc_config().set(id + ".text", texture);
					GEShop.getNpc_config().set(id + ".loc.x", loc.getX());
					GEShop.getNpc_config().set(id + ".loc.y", loc.getY());
					GEShop.getNpc_config().set(id + ".loc.z", loc.getZ());

					// The id is added to the list before the whole list is written to "Entity_id".
					// This keeps the saved list equal to the in-memory one.
					GEShop.getIds().add(npc.af());
					Bukkit.getLogger().info(GEShop.getIds().toString());
					GEShop.getNpc_config().set("Entity_id", GEShop.getIds());
					GEShop.plugin.saveConfig();
					return true;
				} else if(args[0].equalsIgnoreCase("price")) {
					String buy_price = args[1];
					String sell_price = args[2];
					// The regex puts a comma before each group of three digits counted from the
					// right. "1500000" becomes "1,500,000". \B stops a comma at the start, so
					// "100" stays "100".
					buy_price = buy_price.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");
					sell_price = sell_price.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

					buy_price = buy_price + "원";
					sell_price = sell_price + "원";
					// The "none" check tests the raw argument, replacing the formatted price with
					// the "not allowed" text in dark red.
					if(args[1].equalsIgnoreCase("none")) {
						buy_price = ChatColor.DARK_RED + "불가";
					}
					if(args[2].equalsIgnoreCase("none")) {
						sell_price = ChatColor.DARK_RED + "불가";
					}
					String buy = ""+ ChatColor.BOLD +ChatColor.RED+"[구매]";
					String sell = ""+ ChatColor.BOLD +ChatColor.BLUE+"[판매]";
					// Two usage lines follow the two prices in the lore. One says left click buys
					// and right click sells, and the other says a shift click trades 64 at a time.
					String manual = ""+ChatColor.RED+ChatColor.BOLD+"구매"+ChatColor.RESET+ChatColor.WHITE+"시 좌클릭, "+ChatColor.BLUE+ChatColor.BOLD+"판매"+ChatColor.RESET+ChatColor.WHITE+"시 우클릭";
					String manual2 = ""+ChatColor.GREEN+ChatColor.BOLD+"[Shift]"+ChatColor.RESET+ChatColor.WHITE+" 키와 함께 클릭 시 64개씩 거래됩니다.";
					buy = buy + ": " + ChatColor.RESET + ChatColor.WHITE + buy_price;
					sell = sell + ": " + ChatColor.RESET + ChatColor.WHITE + sell_price;
					List<String> lore = new ArrayList<>();
					lore.add(buy);
					lore.add(sell);
					lore.add(manual);
					lore.add(manual2);
					ItemStack item = new ItemStack(Material.NAME_TAG);
					ItemMeta meta = item.getItemMeta();

					NamespacedKey key = new NamespacedKey(GEShop.plugin, "key");
					// Each tag gets a random UUID under the plugin's "key", so no two tags have
					// equal meta and they never stack together.
					meta.getPersistentDataContainer().set(key, PersistentDataType.STRING, UUID.randomUUID().toString());
					meta.setLore(lore);
					meta.setDisplayName("" + ChatColor.of("#FFCE1B") + ChatColor.BOLD + "가격표");
					item.setItemMeta(meta);
					// addItem does not drop items that don't fit, so a full inventory may not get
					// the tag.
					player.getInventory().addItem(item);
					player.sendMessage(ChatColor.of("#123456") + "가격표 생성 완료!");
					return true;
				}
			} else if(args.length == 5) {
				if(args[0].equalsIgnoreCase("tp")) {

					try {
						// All four numbers must parse as integers. Any failure, such as "12.5",
						// lands in the catch, which prints the usage.
						int id = Integer.parseInt(args[1]);
						int x = Integer.parseInt(args[2]);
						int y = Integer.parseInt(args[3]);
						int z = Integer.parseInt(args[4]);
						// The id is checked against the id list rather than the id map, so the two
						// are expected to hold the same ids.
						if(!GEShop.getIds().contains(id)) {
							player.sendMessage(ChatColor.DARK_RED + "해당 아이디를 가지는 NPC가 없습니다.");
							return true;
						}

						EntityPlayer npc = GEShop.getNpc_id().get(id);
						// As in create, 0.5 is added to x and z to center the NPC on the block.
						npc.e(x + 0.5, y, z + 0.5);
						// The new place is kept in the location map and config, so it outlives a restart.
						Location loc = npc.getBukkitEntity().getLocation();
						GEShop.getNpc_loc().put(id, loc);
						// `id + ".loc.x"` is int-to-string concatenation, giving the same keys
						// create wrote. For example, id 7 gives "7.loc.x".
						GEShop.getNpc_config().set(id + ".loc.x", loc.getX());
						GEShop.getNpc_config().set(id + ".loc.y", loc.getY());
						GEShop.getNpc_config().set(id + ".loc.z", loc.getZ());
						GEShop.plugin.saveConfig();
						// Info, spawn and metadata packets are sent again to each online player so
						// clients see the NPC at its new position.
						for(Player onlinePlayer : Bukkit.getServer().getOnlinePlayers())
						{
							PlayerConnection connection = ((CraftPlayer) onlinePlayer).getHandle().c;
							connection.a(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.a.a, npc));	//NPC 서버에 추가
							connection.a(new PacketPlayOutNamedEntitySpawn(npc));	//엔티티 스폰

							DataWatcher entityData = npc.aj();
							entityData.b(new DataWatcherObject<>(17, DataWatcherRegistry.a), (byte) (0x7E));
							connection.a(new PacketPlayOutEntityMetadata(npc.af(), entityData.c()));
						}
						return true;

					} catch (Exception e) {
						e.printStackTrace();
						player.sendMessage(ChatColor.DARK_RED + "숫자를 입력해주세요!");
						player.sendMessage(ChatColor.DARK_RED + "/ges tp + NpcID + x + y + z");
						return true;
					}
				}
			}
		}
		// Reached by a non-player sender or any unmatched argument count or subcommand, which
		// makes Bukkit print the usage.
		return false;
	}
}
