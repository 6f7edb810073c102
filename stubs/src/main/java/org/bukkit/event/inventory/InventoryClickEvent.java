// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Records one click in an open view (clicked inventory, slot, click kind, action), cancellable
 * through its parent; every instance shares one static handler list.
 */
public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;
    private final InventoryAction action;

    public InventoryClickEvent(Player player, InventoryView view, Inventory clicked, int slot, ClickType click,
                               InventoryAction action) {
        super(player, view);
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
        this.action = action;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    /** The slot inside the clicked inventory. */
    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clicked == null ? null : clicked.getItem(slot);
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryAction getAction() {
        return action;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
