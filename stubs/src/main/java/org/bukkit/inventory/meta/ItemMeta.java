// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class here that code may construct with new; in Spigot ItemMeta is an interface whose
 * instances come from the item factory or an item.
 */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private PersistentDataContainer container = new PersistentDataContainer();

    public boolean hasDisplayName() {
        return displayName != null;
    }

    /** An unnamed item gives "". */
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    public void setLore(List<String> lines) {
        lore = lines == null ? null : new ArrayList<>(lines);
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    /** The stored fields, for saving; an empty map for a plain item. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (customModelData != null) map.put("custom-model-data", customModelData);
        if (!container.toMap().isEmpty()) map.put("PublicBukkitValues", container.toMap());
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemMeta deserialize(Map<String, Object> map) {
        ItemMeta meta = new ItemMeta();
        meta.displayName = (String) map.get("display-name");
        meta.setLore((List<String>) map.get("lore"));
        meta.customModelData = (Integer) map.get("custom-model-data");
        if (map.get("PublicBukkitValues") != null) {
            meta.container.putAll((Map<String, Object>) map.get("PublicBukkitValues"));
        }
        return meta;
    }

    @Override
    public ItemMeta clone() {
        return deserialize(serialize());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta && ((ItemMeta) o).serialize().equals(serialize());
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, customModelData, container);
    }
}
