// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** The loaded plugins by name, their enabling and disabling, and event dispatch. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Set<HandlerList> lists = new LinkedHashSet<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error enabling " + plugin.getName(), e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (RuntimeException e) {
            Bukkit.getLogger().log(Level.SEVERE, "Error disabling " + plugin.getName(), e);
        }
        // Only event handlers are dropped here; Spigot's disablePlugin also cancels the plugin's
        // scheduled tasks and unregisters its services.
        lists.forEach(list -> list.unregister(plugin));
    }

    /** Registers every @EventHandler method with the handler list of its parameter's event class. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only the methods the listener's own class declares are scanned; Spigot also finds public
        // handler methods it inherits.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.getAnnotation(EventHandler.class) == null || method.getParameterCount() != 1) continue;
            try {
                Method getter = method.getParameterTypes()[0].getMethod("getHandlerList");
                HandlerList list = (HandlerList) getter.invoke(null);
                list.register(plugin, listener, method);
                lists.add(list);
            } catch (ReflectiveOperationException e) {
                Bukkit.getLogger().log(Level.SEVERE, "No handler list for " + method, e);
            }
        }
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
