/* Stand-in for org.bukkit.plugin.RegisteredServiceProvider: a service's provider as a plugin registered it. */
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final T provider;
    private final Plugin plugin;
    private final ServicePriority priority;

    /**
     * The service argument is ignored here; Bukkit stores it and returns it from getService.
     */
    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.provider = provider;
        this.priority = priority;
        this.plugin = plugin;
    }

    public T getProvider() {
        return provider;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
