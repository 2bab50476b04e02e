/*
 * Stand-in for org.bukkit.plugin.PluginManager: loads plugins, enables and disables them, and passes
 * events to the @EventHandler methods of the listeners they register.
 */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Loads the plugin that the plugin.yml of this jar names; classes the server has are shared with it. */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalArgumentException("No plugin.yml in " + file);
            }
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        return addPlugin(plugin, description, file);
    }

    /** Puts a plugin made by the server itself on the list, with its data folder and commands. */
    public Plugin addPlugin(JavaPlugin plugin, PluginDescriptionFile description, File file) {
        plugin.init(server, description, new File(server.getPluginsFolder(), description.getName()), file);
        for (String command : description.getCommands().keySet()) {
            server.registerCommand(new PluginCommand(command, plugin));
        }
        plugins.put(description.getName(), plugin);
        return plugin;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Calls onDisable, then drops the plugin's listeners, tasks and services. */
    public void disablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) {
            ((JavaPlugin) plugin).setEnabled(false);
            listeners.values().removeIf(owner -> owner == plugin);
            server.getScheduler().cancelTasks(plugin);
            server.getServicesManager().unregisterAll(plugin);
        }
    }

    /** Disables every plugin, the last loaded first. */
    public void disablePlugins() {
        List<Plugin> loaded = new ArrayList<>(plugins.values());
        for (int i = loaded.size() - 1; i >= 0; i--) {
            disablePlugin(loaded.get(i));
        }
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** Passes the event to each registered @EventHandler method whose parameter type it is. */
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Plugin> entry : new ArrayList<>(listeners.entrySet())) {
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        entry.getValue().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName()
                                + " to " + entry.getValue().getName(), e instanceof InvocationTargetException ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
