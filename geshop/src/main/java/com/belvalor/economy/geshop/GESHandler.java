/*
 * Bukkit listener that shows the shop NPCs to each player and runs their chest shops. On join and
 * on world change it builds player-info, spawn and metadata packets for each NPC in the player's
 * world. On every move it builds head-rotation and look packets that aim those NPCs at that
 * player, on that player's own PlayerConnection. Opening an NPC shows the inventory stored in
 * GEShop's map, and a sneaking operator joins the shared editor set, whose clicks and drags go
 * through until the close handler writes the inventory back. For other players, clicks on price
 * tags in views titled with "상점" buy or sell the item nine slots above, changing the money string
 * in the plugin config and the per-NPC sales array.
 */
package com.belvalor.economy.geshop;

import com.belvalor.economy.geshop.packet.PacketReader;

import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.PacketPlayOutEntity;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutNamedEntitySpawn;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no fields; all shared state lives in GEShop's static NPC list, inventory and sales maps,
 * editor set and config.
 */
public class GESHandler implements Listener{
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Runs on every move event, re-aiming each NPC in the mover's world; the packets are built
		// only on the mover's PlayerConnection, so each player sees the NPCs facing themselves.
		GEShop.getNpcs().stream().forEach((npc) -> {
			Location loc = npc.getBukkitEntity().getLocation();
			if(e.getPlayer().getWorld() == loc.getWorld()) {
				// getLocation returns a new Location, so setting its direction toward the player
				// only computes yaw and pitch and does not move the NPC.
				loc.setDirection(e.getPlayer().getLocation().subtract(loc).toVector());
				float yaw = loc.getYaw();
				float pitch = loc.getPitch();
				PlayerConnection connection = ((CraftPlayer)e.getPlayer()).getHandle().c;
				// Degrees become a 1/256-turn byte: yaw 90 gives 90*256/360 = 64, and yaw 270
				// gives 192, which the byte cast stores as -64.
				connection.a(new PacketPlayOutEntityHeadRotation(npc, (byte)(yaw % 360 * 256 / 360)));
				connection.a(new PacketPlayOutEntity.PacketPlayOutEntityLook(npc.getBukkitEntity().getEntityId(), (byte)(yaw % 360 * 256 / 360), (byte)(pitch % 360 * 256 / 360), false));
			}
		});
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		// The PacketReader is attached only here, on join; the world-change handler builds the NPC
		// packets again but does not inject it again.
		new PacketReader(e.getPlayer()).inject();
		PlayerConnection connection = ((CraftPlayer)e.getPlayer()).getHandle().c;
		// This info, spawn and metadata sequence is repeated on world change, so keep both copies
		// in step: only the NPCs of the player's world are sent.
		GEShop.getNpcs().stream().forEach((npc) -> {if(npc.getBukkitEntity().getWorld()==e.getPlayer().getWorld()) {
			connection.a(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.a.a,npc));
			connection.a(new PacketPlayOutNamedEntitySpawn(npc));
			DataWatcher entityData =npc.aj();
			entityData.b((new DataWatcherObject(17,DataWatcherRegistry.a)), (byte)126);
			connection.a(new PacketPlayOutEntityMetadata(npc.af(), entityData.c()));
			}});
	}
	@EventHandler
	public void onInteractNpc(GESEvent e) {
		Player p = e.getPlayer();
		if(e.getNpc() instanceof EntityPlayer) {
			EntityPlayer npc = e.getNpc();
			// Only NPCs registered in GEShop.getNpcs() react; any other player entity in the event
			// is ignored.
			if(GEShop.getNpcs().contains(npc)) {
				//open inv
				Inventory inv = GEShop.getNpc_inv().get(npc.af());
				// Uses the same map that onCloseInv writes back to, where the key is parsed from
				// the digits of the shop title.
				p.openInventory(inv);
				//check editor mode ON/OFF
				if(p.isSneaking()){
					// Editor mode is given only to operators who sneak while clicking; a sneaking
					// player already in the set just gets the shop opened.
					if(p.isOp() && !GEShop.getEditor().contains(p.getUniqueId())) {
						GEShop.getEditor().add(p.getUniqueId());
						p.sendMessage(ChatColor.of("#8142FF")+"에디터 모드 ON");
						p.sendMessage(ChatColor.of("#8142FF")+"해당 NPC의 아이디는 ["+ChatColor.of("#B692FF")+ChatColor.BOLD+Integer.toString(npc.af())+ChatColor.RESET+ChatColor.of("#8142FF")+"] 입니다.");}
				}
				return;
			}
		}
	}
	
	//인벤토리 닫기
	@EventHandler
	public void onCloseInv(InventoryCloseEvent e) {
		if(e.getPlayer() instanceof Player) {
			Player p = (Player) e.getPlayer();
			//에디터 모드일때
			if(GEShop.getEditor().contains(p.getUniqueId())) {
				//에디터 모드 OFF
				GEShop.getEditor().remove(p.getUniqueId());
				// Closing any inventory ends editor mode, even a view that is not a shop; the
				// title is only checked afterwards.
				p.sendMessage(ChatColor.of("#8142FF")+"에디터 모드 OFF");
				//상점 명칭일때
				if(e.getView().getTitle().contains("상점")) {
					//아이디 파싱
					// Shop titles must carry the NPC id as their only digits. For example, "상점 12"
					// gives 12, but any other digit in the title would be merged into the id.
					int id = Integer.parseInt(e.getView().getTitle().replaceAll("[^0-9]", ""));
					// If no shop is stored under the parsed id, the edits are dropped while editor
					// mode has still been switched off.
					if(GEShop.getNpc_inv().containsKey(id)) {
					GEShop.getNpc_inv().replace(id, e.getInventory());
					p.sendMessage(ChatColor.of("#8142FF")+"설정 저장 완료!");}
					}
			}}
	}
	
	//인벤토리 클릭 처리
	@EventHandler
	public void onInteractShop(InventoryClickEvent e) {
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			//상점 명칭일때
			if(e.getView().getTitle().contains("상점")) {
			//에디터 상태라면 자유로운 편집 보장
			if(GEShop.getEditor().contains(p.getUniqueId()))return;
			//상점에서 클릭이 처리되는 경우
			if(e.getClickedInventory()!=null && e.getClickedInventory().getType().equals(InventoryType.CHEST)) {
				//가격표를 클릭했을 경우
				if(e.getCurrentItem()!=null&&e.getCurrentItem().getType().equals(Material.NAME_TAG)) {
					// Left, right and shift clicks on a tag arrive as PICKUP_ALL, PICKUP_HALF and
					// MOVE_TO_OTHER_INVENTORY; any other action, such as a hotbar swap, is
					// cancelled before the title is parsed.
					if(!(e.getAction().equals(InventoryAction.PICKUP_ALL)||e.getAction().equals(InventoryAction.PICKUP_HALF)||e.getAction().equals(InventoryAction.MOVE_TO_OTHER_INVENTORY))) {e.setCancelled(true);return;}
					//아이디 파싱
					int id = Integer.parseInt(e.getView().getTitle().replaceAll("[^0-9]", ""));
					ItemStack item = e.getCurrentItem(); 
					ItemMeta meta = item.getItemMeta(); 
					// Only a name tag with this bold display name counts as a price tag; other
					// name tags fall through to the final cancel with no trade.
					if(meta.getDisplayName().equalsIgnoreCase(""+ChatColor.of("#FFCE1B")+ChatColor.BOLD+"가격표")) {
						//가격 파싱
						List<String> lore = meta.getLore();
						String buy = ChatColor.stripColor(lore.get(0));
						String sell = ChatColor.stripColor(lore.get(1));
						buy = buy.replaceAll("[^0-9]", "");
						sell = sell.replaceAll("[^0-9]", "");
						//shift 클릭 여부
						boolean checkShift = false;
						//회원 재원 불러오기
						int money = 0;
						// Money is kept as a string under "<uuid>.money"; a player with no entry
						// counts as 0.
						if(GEShop.getCore().getConfig().getString(p.getUniqueId().toString()+".money")!= null) {
							money = Integer.parseInt(GEShop.getCore().getConfig().getString(p.getUniqueId().toString()+".money"));
						}
						//가격 int 변환
						int b_p = 0,s_p = 0;
						if(!buy.equals(""))b_p = Integer.parseInt(buy);
						if(!sell.equals(""))s_p = Integer.parseInt(sell);
						//슬롯 아이디 파싱, 인벤토리 각 아이디로 변환으로 오프셋 맞추기
						int slot_id = e.getSlot()-9;
						
						//실 상점 슬롯일 때
						if(slot_id>=0) {
							//상점 아이템 가져오기
							ItemStack t_item = e.getClickedInventory().getItem(slot_id);
							//아무런 아이템이 없으면 구매 불가
							if(t_item==null) {p.sendMessage(ChatColor.of("#D861FF")+"아이템이 등록되어 있지 않습니다.");e.setCancelled(true);return;}
							ItemMeta t_meta = t_item.getItemMeta();
							int t_count = 1;
							// Left click buys and right click sells; shift turns either into a
							// 64-item trade at 64 times the tag price.
							if(t_item!=null) {if(e.getClick().isLeftClick()) {
								//shift 처리
								if(e.getClick().isShiftClick()) checkShift = true;
								//구매할 수 없을 때
								if(buy.equalsIgnoreCase("")) {
									p.sendMessage(ChatColor.of("#D861FF")+"해당 아이템은 구매할 수 없습니다.");
									e.setCancelled(true);
									return;
								}
								//64개 살 수 있게
								if(checkShift) {
									// For example a tag price of 15 becomes 960 for a shift
									// purchase, and the balance check below uses that total.
									b_p*=64;
								}
								//보유 재원 확인
								if(money>=b_p) {
									//인벤토리검사
									//처음으로 빈 공간 없으면 슬롯 비교하기
									if(p.getInventory().firstEmpty() == -1) {
										ItemStack [] items = p.getInventory().getContents();
										ItemStack equalCheck = t_item.clone();
										// Both copies are set to amount 1 so that equals compares
										// type and meta, not stack size.
										equalCheck.setAmount(1);
										Boolean check_count = false;
										for(ItemStack i:items) {
											if(i!=null) {
												ItemStack equalCheck2 = i.clone();
												equalCheck2.setAmount(1);
												if(equalCheck2.equals(equalCheck)) {
													if(i.getAmount()<64) {
														check_count = true;
														break;
													}
												}
											}
										}
										
										if(!check_count) {
											p.sendMessage(ChatColor.of("#D861FF")+"인벤토리가 가득찼습니다!");
											e.setCancelled(true);
											return;
										}
										else if(checkShift) {
											p.sendMessage(ChatColor.of("#D861FF")+"인벤토리가 가득찼습니다!");
											e.setCancelled(true);
											return;
										}
									}
									//보유 재원 차감
									GEShop.getCore().getConfig().set(p.getUniqueId().toString()+".money",Integer.toString(money-b_p));
									//성공시 채팅창에 구매 메시지 보내기
									
									if(t_meta.hasDisplayName()) p.sendMessage(ChatColor.of("#FF8080")+t_meta.getDisplayName()+"아이템을 구매하였습니다.");
									else {
										// Items with no custom name are shown by translation key,
										// so each client renders the name in its own language.
										TranslatableComponent component = new TranslatableComponent(t_item.getType().getTranslationKey());
										component.setColor(ChatColor.WHITE);
										TextComponent text = new TextComponent ("(을)를 구매하였습니다.");
										text.setColor(ChatColor.of("#FF8080"));
										component.addExtra(text);
										p.spigot().sendMessage(component);
									}
									GEShop.setScoreBoard(p);
									
									//아이템 구매처리
									//클론아이템 생성
									ItemStack newitem = t_item.clone();
									//쉬프트야? 64개 살 수 있게
									if(checkShift) newitem.setAmount(64);
									//플레이어에게 아이템 넣어주기
									p.getInventory().addItem(newitem);
									//config 저장
									GEShop.getCore().saveConfig();
									}
								else p.sendMessage(ChatColor.of("#D861FF")+"현금이 부족합니다.");
								// Every left-click path ends cancelled, so neither the tag nor the
								// shop item leaves the chest.
								e.setCancelled(true);
								return;
							}else if(e.getClick().isRightClick()){
								//쉬프트 처리
								if(e.getClick().isShiftClick()) checkShift = true;
								//판매할 수 없을 때
								if(sell.equalsIgnoreCase("")) {
									p.sendMessage(ChatColor.of("#D861FF")+"해당 아이템은 판매할 수 없습니다.");
									e.setCancelled(true);
									return;
								}
								//클론아이템 생성
								ItemStack newitem = t_item.clone();
								//쉬프트야? 64개 팔 수 있게
								if(checkShift) {t_count = 64;s_p*=64;newitem.setAmount(64);}
								//아이템 보유조사
								if(p.getInventory().containsAtLeast(t_item, t_count)) {
									//보유 재원 변경
									GEShop.getCore().getConfig().set(p.getUniqueId().toString()+".money",Integer.toString(money+s_p));
									//성공시 채팅창에 판매 메시지 보내기
									
									if(t_meta.hasDisplayName()) p.sendMessage(ChatColor.of("#80D4FF")+t_meta.getDisplayName()+"(을)를 판매하였습니다.");
									else {
										TranslatableComponent component = new TranslatableComponent(t_item.getType().getTranslationKey());
										component.setColor(ChatColor.WHITE);
										TextComponent text = new TextComponent ("(을)를 판매하였습니다.");
										text.setColor(ChatColor.of("#80D4FF"));
										component.addExtra(text);
										p.spigot().sendMessage(component);
									}
									GEShop.setScoreBoard(p);
									//누적 매출량 반영
									if(GEShop.getNpc_inv_price().containsKey(id)) {
										// Sales add up per tag slot (e.getSlot(), not the item
										// slot) in the NPC's array; selling 64 items at 5 each
										// adds 320 to that entry.
										int [] sales = GEShop.getNpc_inv_price().get(id);
										sales[e.getSlot()]+=s_p;
										GEShop.getNpc_inv_price().replace(id, sales);
									}
									
									//아이템 판매처리
									p.getInventory().removeItem(newitem);
									//config 저장
									GEShop.getCore().saveConfig();}
								else p.sendMessage(ChatColor.of("#D861FF")+"해당 아이템을 가지고 있지 않습니다.");
								// The click is cancelled whether or not the sale happened, so only
								// removeItem changes the player's inventory.
								e.setCancelled(true);
								return;
							}else if(e.getClick().equals(ClickType.DOUBLE_CLICK)) {
								// Double clicks and any other click type on a tag are refused with
								// no message.
								e.setCancelled(true);
								return;
							}else {
								e.setCancelled(true);
								return;
							}}
						}
					}
				}
				// Reached for chest clicks on slots that are not tags, on tags in the top row
				// (slot_id below 0) and on tags without the price name; the cancel after this
				// block also covers clicks in the player's own inventory while a shop is open.
				e.setCancelled(true);
				return;
			}e.setCancelled(true);
		}}}
	
	//인벤토리에서 드래그
	@EventHandler
	public void onDragShop(InventoryDragEvent e) {
		if(e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			//상점 명칭일때
			if(e.getView().getTitle().contains("상점")) {
			//에디터 상태라면 자유로운 편집 보장
			if(GEShop.getEditor().contains(p.getUniqueId()))return;
			else {
				// Matches the click handler: in shop views only players in the editor set may drag
				// items.
				e.setCancelled(true);
				return;}}}
	}
	
	
	
	//월드이동시 처리
	@EventHandler
	public void onMoveWorld(PlayerChangedWorldEvent e) {
		// Repeats onJoin's info, spawn and metadata sequence for the player's new world, so NPCs
		// there appear after the move.
		PlayerConnection connection = ((CraftPlayer)e.getPlayer()).getHandle().c;
		GEShop.getNpcs().stream().forEach((npc)->{
			if(npc.getBukkitEntity().getWorld()==e.getPlayer().getWorld()) {
			connection.a(new ClientboundPlayerInfoUpdatePacket(ClientboundPlayerInfoUpdatePacket.a.a,npc));
			connection.a(new PacketPlayOutNamedEntitySpawn(npc));
			DataWatcher entityData =npc.aj();
			entityData.b((new DataWatcherObject(17,DataWatcherRegistry.a)), (byte)126);
			connection.a(new PacketPlayOutEntityMetadata(npc.af(), entityData.c()));
			}
		});
	}
	
	
	//NMS 아이템 이름 가져오기
	public static String getItemName(final org.bukkit.inventory.ItemStack bukkitItemStack) {
	    // Reads the name from the server copy made by CraftItemStack.asNMSCopy, not from the
	    // Bukkit stack passed in.
	    net.minecraft.world.item.ItemStack nmsStack = CraftItemStack.asNMSCopy(bukkitItemStack);
	    return nmsStack.d().j(nmsStack);
	}

}
