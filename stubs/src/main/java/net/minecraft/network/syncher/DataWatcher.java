// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** An entity's data values by slot; c() packs them for a metadata packet. */
public class DataWatcher {
    public record b<T>(int id, DataWatcherSerializer<T> serializer, T value) {
    }

    private final Map<Integer, b<?>> values = new TreeMap<>();

    public <T> void b(DataWatcherObject<T> key, T value) {
        values.put(key.a(), new b<>(key.a(), key.b(), value));
    }

    public List<b<?>> c() {
        return new ArrayList<>(values.values());
    }
}
