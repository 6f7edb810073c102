// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.persistence;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.NamespacedKey;

/** Values stored on an item's meta under namespaced keys; they take part in the meta's equality. */
public class PersistentDataContainer {
    final Map<String, Object> values = new TreeMap<>();

    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
        values.put(key.toString(), value);
    }

    public Map<String, Object> toMap() {
        return new TreeMap<>(values);
    }

    public void putAll(Map<String, Object> map) {
        values.putAll(map);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer && ((PersistentDataContainer) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
