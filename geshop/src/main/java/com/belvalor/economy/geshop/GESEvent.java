/*
 * A Bukkit event carrying the clicking player and the server-side player entity that serves as the
 * NPC, both fixed at construction.
 */
package com.belvalor.economy.geshop;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired by PacketReader when a player right-clicks a shop NPC; GESHandler.onInteractNpc opens its shop.
 */
public class GESEvent extends Event {
	/**
	 * Bukkit looks listeners up through the static getHandlerList, so one static list backs both
	 * accessors.
	 */
	private static final HandlerList handlers = new HandlerList();

	private final Player player;
	private final EntityPlayer npc;

	public GESEvent(Player player, EntityPlayer npc) {
		this.player = player;
		this.npc = npc;
	}

	public Player getPlayer() {
		return player;
	}

	public EntityPlayer getNpc() {
		return npc;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
