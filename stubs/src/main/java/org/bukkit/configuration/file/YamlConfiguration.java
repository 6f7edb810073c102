// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML on snakeyaml; an ItemStack is written as the map of its type, amount and meta and read back as one. */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.load(file);
        } catch (IOException e) {
            Bukkit.getLogger().warning("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setWidth(Integer.MAX_VALUE);
        Object tree = plain(values());
        return ((Map<?, ?>) tree).isEmpty() ? "" : new Yaml(options).dump(tree);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        values().clear();
        Object tree = new Yaml().load(contents);
        if (tree instanceof Map) values().putAll((Map<String, Object>) rich(tree));
    }

    private static Object plain(Object value) {
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k.toString(), plain(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(plain(v)));
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object rich(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), rich(v)));
            return ItemStack.class.getName().equals(map.get("==")) ? ItemStack.deserialize(map) : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(rich(v)));
            return list;
        }
        return value;
    }
}
