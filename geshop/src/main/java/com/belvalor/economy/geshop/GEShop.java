/*
 * Runs a Bukkit plugin that spawns player-shaped NPC shopkeepers, each with a 54-slot shop
 * inventory, and periodically rewrites the prices shown on their name-tag items. On enable it
 * loads settings.yml, requires the GEconomy plugin, and calls CreateNpc for every id under
 * Entity_id in config.yml. CreateNpc reads that NPC's world, skin and saved items, records it in
 * the shared static maps keyed by id, and sends player-info, spawn and metadata packets to online
 * players. A repeating timer calls priceReassign for each id; it uses the per-slot counts to lower
 * the lore price of top-count slots and raise it on randomly picked zero-count name tags, then
 * zeroes the counts. On disable the inventories are written back to config.yml, and setScoreBoard
 * shows a player's GEconomy balance.
 */
package com.belvalor.economy.geshop;

import com.belvalor.economy.geshop.packet.PacketReader;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public final class GEShop extends JavaPlugin {

	/**
	 * GEconomy plugin instance, looked up in the constructor and again in onEnable; setScoreBoard
	 * reads balances from its config, so it must be set before that is called.
	 */
	public static Plugin core;
	/**
	 * GEconomy's config, distinct from this plugin's own config.yml returned by getConfig().
	 */
	public FileConfiguration config;


	/**
	 * settings.yml in the data folder; onEnable copies the bundled default there when it is
	 * missing.
	 */
	private static File file;
	private static FileConfiguration settings;

	/**
	 * NPC ids in the order CreateNpc registered them; the reassign timer walks this list, so an id
	 * registered twice is reassigned twice per period.
	 */
	private static List<Integer> ids = new ArrayList<Integer>();

	/**
	 * This plugin's config.yml, holding the Entity_id list and per-id keys such as "<id>.world",
	 * "<id>.loc.x" and "<id>.inv.<slot>".
	 */
	public static FileConfiguration npc_config;

	private static List<UUID> editor = new ArrayList<UUID>();

	/**
	 * npcs and the three maps below are filled together by CreateNpc, keyed by the numeric id from
	 * config.
	 */
	private static List<EntityPlayer> npcs = new ArrayList<EntityPlayer>();
	private static HashMap<Integer, Inventory> npc_inv = new HashMap<Integer, Inventory>();
	private static HashMap<Integer, Location> npc_loc = new HashMap<Integer, Location>();
	private static HashMap<Integer, EntityPlayer> npc_id = new HashMap<Integer, EntityPlayer>();

	public static GEShop plugin;

	/**
	 * Per id, 54 ints, one per shop slot; priceReassign reads them as sale counts, and a slot
	 * counts as sold when its value is nonzero.
	 */
	private static HashMap<Integer, int[]> npc_inv_price = new HashMap<Integer, int[]>();

	/**
	 * Runs when the plugin is constructed, before onEnable. GEconomy is taken here only if it is
	 * already enabled, so onEnable repeats the lookup and is the step that disables this plugin
	 * when GEconomy is absent. saveDefaultConfig writes the bundled config.yml only if none
	 * exists.
	 */
	public GEShop() {
		if (Bukkit.getPluginManager().isPluginEnabled("GEconomy")) {
			core = Bukkit.getPluginManager().getPlugin("GEconomy");
			if (core != null) {
				Bukkit.getLogger().info("checked");
				config = core.getConfig();
			}
		}
		plugin = this;
		npc_config = getConfig();
		this.saveDefaultConfig();
	}

	@Override
	public void onEnable() {

		file = new File(Bukkit.getServer().getPluginManager().getPlugin("GEShop").getDataFolder(),"settings.yml");

		// On first run the bundled settings.yml is copied out before it is loaded.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			saveResource("settings.yml", false);
		}

		settings = YamlConfiguration.loadConfiguration(file);

		// Defaults used when settings.yml lacks a key: reassign on, every 10 minutes.
		boolean doPriceReAssign = true;

		int reAssignDelay = 10;

		if (settings.contains("doPriceReAssign")) {
			doPriceReAssign = settings.getBoolean("doPriceReAssign");
		}
		if (settings.contains("ReAssignDelay")) {
			reAssignDelay = settings.getInt("ReAssignDelay");
		}

		// Without GEconomy the plugin disables itself and returns before the command, listener,
		// NPCs or timer are set up.
		core = Bukkit.getPluginManager().getPlugin("GEconomy");
		if (core != null) {
			Bukkit.getLogger().info("GEShop checked");
			config = core.getConfig();
		} else {
			Bukkit.getLogger().info("There's no GEconomy");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// getCommand returns null unless "ges" is declared in plugin.yml, so that entry is
		// required.
		getCommand("ges").setExecutor(new GESExecutor());
		getServer().getPluginManager().registerEvents(new GESHandler(), this);
		plugin = this;

		Bukkit.getLogger().info(getConfig().getIntegerList("Entity_id").toString());

		// Each id in Entity_id needs its matching "<id>.*" keys, which CreateNpc reads.
		for(int i : getConfig().getIntegerList("Entity_id")) {
			this.CreateNpc(i);
		}

		// Covers players already online when the plugin enables, such as after a reload; this loop
		// does not reach players who join later.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			new PacketReader(player).inject();
		}

		// The delay is in minutes and converted to ticks at 20 per second: the default 10 gives 10
		// * 20 * 60 = 12000 ticks for both the first run and the period.
		if (doPriceReAssign) {
			new BukkitRunnable() {
				@Override
				public void run() {
					for (int i : ids) {
						Bukkit.getLogger().info("Price Change");
						priceReassign(i);
					}
				}
			}.runTaskTimer(this, reAssignDelay * 20 * 60, reAssignDelay * 20 * 60);
		}
	}

	@Override
	public void onDisable() {

		// Detach the packet readers from online players before saving.
		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			new PacketReader(player).remove();
		}

		// Every slot 0 to 53 is written under "<id>.inv.<slot>"; an empty slot gives null, which
		// removes the key, so CreateNpc leaves that slot empty next time.
		for (int i: npc_inv.keySet()) {
			Inventory inv = npc_inv.get(i);
			for (int j = 0; j < 54; j++) {
				getConfig().set(i + ".inv." + j, inv.getItem(j));
			}
		}
		// Inventory contents reach disk only here; CreateNpc reads them back on the next enable.
		saveConfig();
	}

	/**
	 * These getters return the live static collections, not copies, so callers change the shared
	 * state directly.
	 */
	public static List<EntityPlayer> getNpcs() {
		return npcs;
	}

	public static HashMap<Integer, Inventory> getNpc_inv() {
		return npc_inv;
	}

	public static HashMap<Integer, EntityPlayer> getNpc_id() {
		return npc_id;
	}

	public static List<UUID> getEditor() {
		return editor;
	}

	public static Plugin getCore() {
		return core;
	}

	public static HashMap<Integer, Location> getNpc_loc() {
		return npc_loc;
	}


	public static List<Integer> getIds() {
		return ids;
	}

	public static FileConfiguration getNpc_config() {
		return npc_config;
	}

	public static HashMap<Integer, int[]> getNpc_inv_price() {
		return npc_inv_price;
	}

	public static FileConfiguration getSettings() {
		return settings;
	}


	/**
	 * Builds one NPC from the "<id>.*" keys of config.yml, records it in npcs, npc_inv, npc_id,
	 * npc_loc, ids and npc_inv_price, then shows it to every player online now. The world named by
	 * "<id>.world" must be loaded, or world is null and getHandle throws.
	 */
	public void CreateNpc(int id) {
		String npc_id = Integer.toString(id);
		CraftWorld world = (CraftWorld) Bukkit.getServer().getWorld(getConfig().getString(npc_id + ".world"));
		WorldServer level = world.getHandle();
		MinecraftServer server = level.n();
		// A fresh random UUID is used on every call, so the NPC's UUID changes on each enable; the
		// name comes from "<id>.name".
		GameProfile gameProfile = new GameProfile(UUID.randomUUID(), getConfig().getString(npc_id + ".name"));
		String signature = getConfig().getString(npc_id + ".sig");
		String texture = getConfig().getString(npc_id + ".text");
		// New 54-slot inventory with the id in its title; saved items are copied in below and null
		// slots stay empty.
		Inventory inv = Bukkit.createInventory(null,54,"상점 [ID:" + npc_id + "]");
		double x = getConfig().getDouble(npc_id + ".loc.x");
		double y = getConfig().getDouble(npc_id + ".loc.y");
		double z = getConfig().getDouble(npc_id + ".loc.z");

		for (int i = 0; i < 54; i++) {
			if (getConfig().getItemStack(npc_id + ".inv." + i) != null) {
				inv.setItem(i,getConfig().getItemStack(npc_id + ".inv." + i));
			}
		}

		// Skin: the "<id>.text" value and "<id>.sig" signature go into the profile's textures
		// property.
		gameProfile.getProperties().put("textures", new Property("textures", texture, signature));

		EntityPlayer npc = new EntityPlayer(server, level, gameProfile);
		npc.e(id);
		npc.e(x, y, z);

		// Calling this twice for one id adds a second entry to npcs and ids, while the maps keep
		// only the newer NPC.
		npcs.add(npc);
		npc_inv.put(id,inv);
		getNpc_id().put(id,npc);
		getNpc_loc().put(id,npc.getBukkitEntity().getLocation());
		ids.add(id);

		// Sale counts start at zero for every slot, so no reassign happens until at least one slot
		// is counted.
		int[] sales = new int[54];
		Arrays.fill(sales,0);
		npc_inv_price.put(id,sales);

		// Each online player gets a packet reader injected, then the info, spawn and metadata
		// packets in that order; players who join later are not handled here.
		for(Player player : Bukkit.getServer().getOnlinePlayers()) {

			new PacketReader(player).inject();

			PlayerConnection connection = ((CraftPlayer) player).getHandle().c;
			connection.a(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.a.a , npc));
			connection.a(new PacketPlayOutNamedEntitySpawn(npc));
			DataWatcher entityData = npc.aj();
			entityData.b(new DataWatcherObject<>(17, DataWatcherRegistry.a), (byte) 126);
			connection.a(new PacketPlayOutEntityMetadata(npc.af(), entityData.c()));


		}

	}

	public void priceReassign(int id) {

		if (this.getNpc_inv().containsKey(id)) {

			Inventory inv = this.getNpc_inv().get(id);

			if (this.getNpc_inv_price().containsKey(id)) {

				int[] sales = this.getNpc_inv_price().get(id);

				// Nonzero slots are 54 minus zero slots: counts only in slots 3 and 7 give 54 - 52
				// = 2, which enters this branch.
				if (54 - this.countOf(sales, 0) >= 2) {

					int count = 0;
					int max = sales[0];
					int maxIn = 0;

					// Strict '>' keeps the earliest slot on ties, and the search starts from slot
					// 0, so maxIn is 0 if no slot beats sales[0].
					for (int i = 0; i < sales.length; i++) {
						if (sales[i] > max) {
							max = sales[i];
							maxIn = i;
						}
					}

					int s_max = Integer.MIN_VALUE;
					int s_maxIn = 0;

					// Second highest: the largest count at any slot other than maxIn, also when maxIn
					// is slot 0.
					for (int i = 0; i < sales.length; i++) {
						if (!(sales[i] > s_max && max >= s_max && i != maxIn)) continue;
						s_max = sales[i];
						s_maxIn = i;
					}

					List<Integer> candidates = new ArrayList<Integer>();

					// Candidates for a raise: zero-count name tags whose sell line holds a price, so
					// tags that can't be sold ("불가") are left out. Any item that has lore must have
					// at least two lines, or lore.get(1) throws.
					for (int i = 0; i < 54; i++) {
						if (inv.getItem(i) != null) {
							List<String> lore = Objects.requireNonNull(inv.getItem(i).getItemMeta()).getLore();
							// Items without lore keep an empty sell string and never become
							// candidates.
							String sell = "";
							if (lore != null) {
								sell = lore.get(1);
							}
							sell = ChatColor.stripColor(sell).replaceAll("[^0-9]","");
							if (sales[i] == 0 && inv.getItem(i).getType().equals(Material.NAME_TAG) && !sell.isEmpty()) {
								candidates.add(i);
								count++;
							}
						}
					}

					int min = 999999;
					int minIn = 0;
					int s_min = 999999;
					int s_minIn = 0;

					// count equals candidates.size(), so four or more candidates are needed. Two of
					// them are then picked at random by shuffling.
					if (count < 4) {
						// Returning here leaves the counts untouched, so they keep accumulating
						// until the next run.
						Bukkit.getLogger().info("The number of items in the store must be at least four to cause price reassign.");
						return;

					} else if (candidates.size() >= 2) {

						// The shuffle picks two distinct candidate slots at random for the raise.
						Collections.shuffle(candidates);

						minIn = candidates.get(0);
						s_minIn = candidates.get(1);


					} else {

						for (int i = 0; i < sales.length; i++) {
							if (sales[i] < min && sales[i] != 0 && i != maxIn && i != s_maxIn) {
								min = sales[i];
								minIn = i;
							}
						}

						for (int i = 0; i < sales.length; i++) {
							if (!(sales[i] < s_min && min <= s_min && i != minIn && sales[i] != 0 && i != maxIn && i != s_maxIn)) continue;
							s_min = sales[i];
							s_minIn = i;
						}
					}

					// All four slots must hold name tags; otherwise the method returns, again
					// keeping the counts.
					ItemStack maxItem = inv.getItem(maxIn);
					ItemStack s_maxItem = inv.getItem(s_maxIn);
					ItemStack minItem = inv.getItem(minIn);
					ItemStack s_minItem = inv.getItem(s_minIn);

					if (maxItem.getType().equals(Material.NAME_TAG) && s_maxItem.getType().equals(Material.NAME_TAG) && minItem.getType().equals(Material.NAME_TAG) && s_minItem.getType().equals(Material.NAME_TAG)) {

						ItemMeta ma_meta = maxItem.getItemMeta();
						ItemMeta sma_meta = s_maxItem.getItemMeta();
						ItemMeta mi_meta = minItem.getItemMeta();
						ItemMeta smi_meta = s_minItem.getItemMeta();

						List<String> ma_lore = ma_meta.getLore();
						List<String> sma_lore = sma_meta.getLore();
						List<String> mi_lore = mi_meta.getLore();
						List<String> smi_lore = smi_meta.getLore();

						String ma_buy = ChatColor.stripColor(ma_lore.get(0));
						ma_buy = ma_buy.replaceAll("[^0-9]","");
						String sma_buy = ChatColor.stripColor(sma_lore.get(0));
						sma_buy = sma_buy.replaceAll("[^0-9]","");
						String mi_buy = ChatColor.stripColor(mi_lore.get(0));
						mi_buy = mi_buy.replaceAll("[^0-9]","");
						String smi_buy = ChatColor.stripColor(smi_lore.get(0));
						smi_buy = smi_buy.replaceAll("[^0-9]","");

						int mab = 0;
						if (!ma_buy.isEmpty()) {
							mab = Integer.parseInt(ma_buy);
						}

						int smab = 0;
						if (!sma_buy.isEmpty()) {
							smab = Integer.parseInt(sma_buy);
						}

						int mib = 0;
						if (!mi_buy.isEmpty()) {
							mib = Integer.parseInt(mi_buy);
						}

						int smib = 0;

						if (!smi_buy.isEmpty()) {
							smib = Integer.parseInt(smi_buy);
						}

						String ma_sell = ChatColor.stripColor(ma_lore.get(1));
						ma_sell = ma_sell.replaceAll("[^0-9]","");
						String sma_sell = ChatColor.stripColor(sma_lore.get(1));
						sma_sell = sma_sell.replaceAll("[^0-9]","");
						String mi_sell = ChatColor.stripColor(mi_lore.get(1));
						mi_sell = mi_sell.replaceAll("[^0-9]","");
						String smi_sell = ChatColor.stripColor(smi_lore.get(1));
						smi_sell = smi_sell.replaceAll("[^0-9]","");

						int ma = Integer.parseInt(ma_sell);
						int sma = Integer.parseInt(sma_sell);
						int mi = Integer.parseInt(mi_sell);
						int smi = Integer.parseInt(smi_sell);

						// The cut on the two top slots deepens as fewer slots sell. With a line-1
						// price of 1000, the top slot becomes 950 at four or more sold slots, 925
						// at three and 900 at two. Raised slots go from 1000 to ceil(1050.0) =
						// 1050.
						if (54 - this.countOf(sales, 0) >= 4) {

							mi = (int) Math.ceil(mi * 1.05);
							smi = (int) Math.ceil(smi * 1.05);
							ma = (int) Math.floor(ma * 0.95);
							sma = (int) Math.floor(sma * 0.975);


						} else if (54 - this.countOf(sales, 0) == 3) {

							mi = (int) Math.ceil(mi * 1.05);
							smi = (int) Math.ceil(smi * 1.05);
							ma = (int) Math.floor(ma * 0.925);
							sma = (int) Math.floor(sma * 0.95);

						}  else if (54 - this.countOf(sales, 0) == 2) {

							mi = (int) Math.ceil(mi * 1.05);
							smi = (int) Math.ceil(smi * 1.05);
							ma = (int) Math.floor(ma * 0.9);
							sma = (int) Math.floor(sma * 0.925);

						}

						if (mab != 0) {
							if (ma >= mab) {
								ma = mab;
							}
						} else {
							ma = Integer.parseInt(ma_sell);
						}
						if (smab != 0) {
							if (sma >= smab) {
								sma = smab;
							}
						} else {
							sma = Integer.parseInt(sma_sell);
						}

						if (smib != 0) {
							if (smi >= smib) {
								smi = smib;
							}
						} else {
							smi = Integer.parseInt(smi_sell);
						}

						if (mib!= 0) {
							if (mi >= mib) {
								mi = mib;
							}

						} else {
							mi = Integer.parseInt(mi_sell);
						}

						// Separators are inserted every three digits from the right, so 1234567
						// becomes "1,234,567", and the suffix is appended.
						String nma_sell = Integer.toString(ma).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";
						String nsma_sell = Integer.toString(sma).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";
						String nmi_sell = Integer.toString(mi).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";
						String nsmi_sell = Integer.toString(smi).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";

						String nma = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
						nma += ": " + ChatColor.RESET + ChatColor.WHITE + nma_sell;

						String nsma = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
						nsma += ": " + ChatColor.RESET + ChatColor.WHITE + nsma_sell;

						String nmi = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
						nmi += ": " + ChatColor.RESET + ChatColor.WHITE + nmi_sell;

						String nsmi = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
						nsmi += ": " + ChatColor.RESET + ChatColor.WHITE + nsmi_sell;

						ma_lore.set(1, nma);
						sma_lore.set(1, nsma);
						mi_lore.set(1, nmi);
						smi_lore.set(1, nsmi);

						ma_meta.setLore(ma_lore);
						mi_meta.setLore(mi_lore);
						sma_meta.setLore(sma_lore);
						smi_meta.setLore(smi_lore);

						// getItemMeta hands out a copy, so each edited meta is set back on its
						// item and the item put back into its slot.
						maxItem.setItemMeta(ma_meta);
						s_maxItem.setItemMeta(sma_meta);
						minItem.setItemMeta(mi_meta);
						s_minItem.setItemMeta(smi_meta);

						inv.setItem(maxIn,maxItem);
						inv.setItem(minIn,minItem);
						inv.setItem(s_maxIn,s_maxItem);
						inv.setItem(s_minIn,s_minItem);

						// Counts restart from zero so the next period measures fresh sales.
						int[] newSales = new int[54];
						Arrays.fill(newSales,0);

						this.getNpc_inv().replace(id,inv);
						this.getNpc_inv_price().replace(id,newSales);
					} else {

						return;

					}

				} else if (54 - this.countOf(sales, 0) == 1) {

					// The highest count is found the same way; with one counted slot and positive
					// counts, that slot is maxIn.
					int max = sales[0];
					int maxIn = 0;

					for (int i = 0; i < sales.length; i++) {
						if (sales[i] > max) {
							max = sales[i];
							maxIn = i;
						}
					}

					List<Integer> candidates = new ArrayList<Integer>();

					for (int i = 0; i < 54; i++) {
						if (inv.getItem(i) != null) {
							List<String> lore = Objects.requireNonNull(inv.getItem(i).getItemMeta()).getLore();
							String sell = "";
							if (lore != null) {
								sell = lore.get(1);
							}
							if (sales[i] == 0 && inv.getItem(i).getType().equals(Material.NAME_TAG) && !ChatColor.stripColor(sell).replaceAll("[^0-9]","").isEmpty()) {
								candidates.add(i);
							}
						}
					}

					int s_maxIn = 0;
					int minIn = 0;
					int s_minIn = 0;

					// At least three zero-count candidates are needed; after the shuffle they fill
					// the min, second-min and second-max roles, so three random slots are raised.
					if (candidates.size() > 2) {
						Collections.shuffle(candidates);
						minIn = candidates.get(0);
						s_minIn = candidates.get(1);
						s_maxIn = candidates.get(2);

						ItemStack maxItem = inv.getItem(maxIn);
						ItemStack s_maxItem = inv.getItem(s_maxIn);
						ItemStack minItem = inv.getItem(minIn);
						ItemStack s_minItem = inv.getItem(s_minIn);

						if (maxItem.getType().equals(Material.NAME_TAG) && s_maxItem.getType().equals(Material.NAME_TAG) && minItem.getType().equals(Material.NAME_TAG) && s_minItem.getType().equals(Material.NAME_TAG)) {

							ItemMeta ma_meta = maxItem.getItemMeta();
							ItemMeta sma_meta = s_maxItem.getItemMeta();
							ItemMeta mi_meta = minItem.getItemMeta();
							ItemMeta smi_meta = s_minItem.getItemMeta();

							List<String> ma_lore = ma_meta.getLore();
							List<String> sma_lore = sma_meta.getLore();
							List<String> mi_lore = mi_meta.getLore();
							List<String> smi_lore = smi_meta.getLore();

							String ma_sell = ChatColor.stripColor(ma_lore.get(1));
							ma_sell = ma_sell.replaceAll("[^0-9]","");
							String sma_sell = ChatColor.stripColor(sma_lore.get(1));
							sma_sell = sma_sell.replaceAll("[^0-9]","");
							String mi_sell = ChatColor.stripColor(mi_lore.get(1));
							mi_sell = mi_sell.replaceAll("[^0-9]","");
							String smi_sell = ChatColor.stripColor(smi_lore.get(1));
							smi_sell = smi_sell.replaceAll("[^0-9]","");

							String ma_buy = ChatColor.stripColor(ma_lore.get(0));
							ma_buy = ma_buy.replaceAll("[^0-9]","");
							String sma_buy = ChatColor.stripColor(sma_lore.get(0));
							sma_buy = sma_buy.replaceAll("[^0-9]","");
							String mi_buy = ChatColor.stripColor(mi_lore.get(0));
							mi_buy = mi_buy.replaceAll("[^0-9]","");
							String smi_buy = ChatColor.stripColor(smi_lore.get(0));
							smi_buy = smi_buy.replaceAll("[^0-9]","");

							int mab = 0;
							if (!ma_buy.isEmpty()) {
								mab = Integer.parseInt(ma_buy);
							}

							int smab = 0;
							if (!sma_buy.isEmpty()) {
								smab = Integer.parseInt(sma_buy);
							}

							int mib = 0;
							if (!mi_buy.isEmpty()) {
								mib = Integer.parseInt(mi_buy);
							}

							int smib = 0;

							if (!smi_buy.isEmpty()) {
								smib = Integer.parseInt(smi_buy);
							}

							int ma = Integer.parseInt(ma_sell);
							int sma = Integer.parseInt(sma_sell);
							int mi = Integer.parseInt(mi_sell);
							int smi = Integer.parseInt(smi_sell);

							// With line-1 prices of 1000, the counted slot drops to floor(880.0) =
							// 880 and the three random slots rise to ceil(1075.0) = 1075, before
							// the same line-0 cap as above.
							mi = (int) Math.ceil(mi * 1.075);
							smi = (int) Math.ceil(smi * 1.075);
							ma = (int) Math.floor(ma * 0.88);
							sma = (int) Math.floor(sma * 1.075);

							if (mab != 0) {
								if (ma >= mab) {
									ma = mab;
								}
							} else {
								ma = Integer.parseInt(ma_sell);
							}
							if (smab != 0) {
								if (sma >= smab) {
									sma = smab;
								}
							} else {
								sma = Integer.parseInt(sma_sell);
							}

							if (smib != 0) {
								if (smi >= smib) {
									smi = smib;
								}
							} else {
								smi = Integer.parseInt(smi_sell);
							}

							if (mib!= 0) {
								if (mi >= mib) {
									mi = mib;
								}

							} else {
								mi = Integer.parseInt(mi_sell);
							}

							String nma_sell = Integer.toString(ma).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";
							String nsma_sell = Integer.toString(sma).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";
							String nmi_sell = Integer.toString(mi).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";
							String nsmi_sell = Integer.toString(smi).replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",") + "원";

							String nma = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
							nma += ": " + ChatColor.RESET + ChatColor.WHITE + nma_sell;

							String nsma = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
							nsma += ": " + ChatColor.RESET + ChatColor.WHITE + nsma_sell;

							String nmi = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
							nmi += ": " + ChatColor.RESET + ChatColor.WHITE + nmi_sell;

							String nsmi = "" + ChatColor.BOLD + ChatColor.BLUE + "[판매]";
							nsmi += ": " + ChatColor.RESET + ChatColor.WHITE + nsmi_sell;

							ma_lore.set(1, nma);
							sma_lore.set(1, nsma);
							mi_lore.set(1, nmi);
							smi_lore.set(1, nsmi);

							ma_meta.setLore(ma_lore);
							mi_meta.setLore(mi_lore);
							sma_meta.setLore(sma_lore);
							smi_meta.setLore(smi_lore);

							maxItem.setItemMeta(ma_meta);
							s_maxItem.setItemMeta(sma_meta);
							minItem.setItemMeta(mi_meta);
							s_minItem.setItemMeta(smi_meta);

							inv.setItem(maxIn,maxItem);
							inv.setItem(minIn,minItem);
							inv.setItem(s_maxIn,s_maxItem);
							inv.setItem(s_minIn,s_minItem);

							int[] newSales = new int[54];
							Arrays.fill(newSales,0);

							this.getNpc_inv().replace(id,inv);
							this.getNpc_inv_price().replace(id,newSales);
						} else {

							return;

						}

					} else {
						// With fewer than three candidates nothing changes and the counts are
						// kept.
						Bukkit.getLogger().info("The number of items in the store must be at least four to cause price reassign.");
					}

				}

			}
		}
	}

	/**
	 * Counts the entries equal to value; with value 0 on a 54-slot count array, 54 minus the
	 * result is the number of slots with any count.
	 */
	static int countOf(int[] arr, int value){
		int count = 0;
		for(int i = 0 ; i < arr.length; i++){
			if(arr[i] == value) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Shows the player's money on the "GEconomy" objective, but only when their scoreboard already
	 * has that objective. The amount is read from GEconomy's config under "<uuid>.money" and must
	 * be present there.
	 */
	public static void setScoreBoard(Player p) {

		if (p.getScoreboard().getObjective("GEconomy") != null) {

			String money = core.getConfig().getString(p.getUniqueId().toString() + ".money");

			Scoreboard scoreboard = p.getScoreboard();

			Objective ob = scoreboard.getObjective("GEconomy");

			// resetScores clears each entry from every objective on this scoreboard, so the two
			// lines below replace whatever was shown.
			for (String entry : scoreboard.getEntries()) {
				scoreboard.resetScores(entry);
			}

			// Same separator rule: "1500000" becomes "1,500,000".
			money = money.replaceAll("\\B(?=(\\d{3})+(?!\\d))", ",");

			// Both lines get score 0, and the scoreboard is then set back on the player.
			Score bar1 = ob.getScore(ChatColor.GOLD + "------------");
			bar1.setScore(0);

			Score score = ob.getScore(ChatColor.GOLD + "현금: " + money + ChatColor.RESET + "\uD83E\uDE99");
			score.setScore(0);
			p.setScoreboard(scoreboard);
		}

	}

}
