/* Stand-in for org.bukkit.plugin.Plugin: what the server knows of a loaded plugin. */
package org.bukkit.plugin;

import java.util.logging.Logger;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    boolean isEnabled();

    Logger getLogger();
}
