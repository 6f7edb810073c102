// Stand-in for the Minecraft server (Spigot 1.20.1), which is not to be had here: written from what the plugins call.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** The handlers of one event class, called in the order they were registered. */
public class HandlerList {
    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void register(Plugin plugin, Listener listener, Method method) {
        method.setAccessible(true);
        handlers.add(new Handler(plugin, listener, method));
    }

    public void unregister(Plugin plugin) {
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    /** A handler that throws is logged; the others still run. */
    public void call(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                Bukkit.getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
                        + " to " + handler.plugin().getName(), cause);
            }
        }
    }
}
