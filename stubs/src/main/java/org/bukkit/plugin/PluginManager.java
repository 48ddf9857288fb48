/*
 * Stand-in of Bukkit's plugin manager: loads a plug-in from its jar or folder, enables and
 * disables it, and runs the @EventHandler methods of the registered listeners.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Handler> handlers = new ArrayList<Handler>();

    private static final class Handler {
        final Listener listener;
        final Method method;
        final Plugin plugin;
        final EventPriority priority;

        Handler(Listener listener, Method method, Plugin plugin, EventPriority priority) {
            this.listener = listener;
            this.method = method;
            this.plugin = plugin;
            this.priority = priority;
        }
    }

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Null when no plug-in of that name is enabled. */
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /**
     * Reads plugin.yml from the plug-in's jar or folder and makes its main class in a class loader
     * of its own.
     */
    public Plugin loadPlugin(File file) throws Exception {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.open(file, "plugin.yml")) {
            description = new Yaml().load(in);
        }
        ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, file, description);
        return plugin;
    }

    public void enablePlugin(Plugin plugin) {
        // Only enabled plug-ins are listed here. Bukkit lists a plug-in from its loading on,
        // whether it is enabled or not.
        plugins.put(plugin.getName(), plugin);
        ((JavaPlugin) plugin).onEnable();
    }

    /** Runs onDisable and drops the plug-in with its listeners. */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).onDisable();
        plugins.remove(plugin.getName());
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            if (handler.plugin == plugin) {
                handlers.remove(handler);
            }
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler mark = method.getAnnotation(EventHandler.class);
            if (mark != null && method.getParameterTypes().length == 1) {
                handlers.add(new Handler(listener, method, plugin, mark.priority()));
            }
        }
        handlers.sort(new Comparator<Handler>() {
            public int compare(Handler a, Handler b) {
                return a.priority.compareTo(b.priority);
            }
        });
    }

    /** Runs the handlers that take this event, lowest priority first. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    // A handler's exception stops the dispatch and reaches the caller. Bukkit logs
                    // it and goes on with the other handlers.
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
