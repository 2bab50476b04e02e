/* Stand-in for org.bukkit.plugin.ServicesManager: the provider of each service, the highest priority winning. */
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> current = providers.get(service);
        // Keeps one provider per service; Bukkit keeps them all, so unregistering the top one
        // falls back to the next.
        if (current == null || current.getPriority().compareTo(priority) <= 0) {
            providers.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }

    public void unregisterAll(Plugin plugin) {
        providers.values().removeIf(provider -> provider.getPlugin() == plugin);
    }
}
