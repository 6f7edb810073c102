// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** A row of slots; an empty slot holds null. */
public class Inventory {
    private final ItemStack[] slots;
    private final InventoryType type;
    private final String title;

    public Inventory(int size, InventoryType type, String title) {
        this.slots = new ItemStack[size];
        this.type = type;
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    public InventoryType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /** The stack in the slot itself, or null; a stack whose amount fell to 0 leaves the slot empty. */
    public ItemStack getItem(int index) {
        ItemStack item = slots[index];
        if (item != null && (item.getAmount() <= 0 || item.getType() == Material.AIR)) {
            slots[index] = null;
        }
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
        getItem(index);
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (getItem(i) == null) return i;
        }
        return -1;
    }

    /** Fills similar stacks up to their size first, then empty slots; what doesn't fit comes back by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            int remaining = item.getAmount();
            for (int i = 0; i < slots.length && remaining > 0; i++) {
                ItemStack slot = getItem(i);
                if (slot != null && slot.isSimilar(item) && slot.getAmount() < slot.getMaxStackSize()) {
                    int moved = Math.min(remaining, slot.getMaxStackSize() - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    remaining -= moved;
                }
            }
            for (int i = firstEmpty(); i >= 0 && remaining > 0; i = firstEmpty()) {
                ItemStack part = item.clone();
                part.setAmount(Math.min(remaining, item.getMaxStackSize()));
                slots[i] = part;
                remaining -= part.getAmount();
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                left.put(n, rest);
            }
        }
        return left;
    }

    public boolean containsAtLeast(ItemStack item, int amount) {
        int count = 0;
        for (int i = 0; i < slots.length; i++) {
            if (item.isSimilar(getItem(i))) count += slots[i].getAmount();
        }
        return count >= amount;
    }

    /** Takes the amounts out of similar stacks; what could not be found comes back by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            int remaining = items[n].getAmount();
            for (int i = 0; i < slots.length && remaining > 0; i++) {
                ItemStack slot = getItem(i);
                if (items[n].isSimilar(slot)) {
                    int taken = Math.min(remaining, slot.getAmount());
                    slot.setAmount(slot.getAmount() - taken);
                    getItem(i);
                    remaining -= taken;
                }
            }
            if (remaining > 0) {
                ItemStack rest = items[n].clone();
                rest.setAmount(remaining);
                left.put(n, rest);
            }
        }
        return left;
    }
}
