/*
 * Stand-in for org.bukkit.plugin.java.JavaPlugin: the base of a plugin, with its data folder,
 * plugin.yml description, commands, bundled resources, logger and server.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder, file;
    private Logger logger;
    private boolean enabled;

    /** Called by the plugin manager once, before the plugin is enabled. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        final String name = description.getName();
        logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        // A logger is shared by name: a plugin loaded again in the same JVM keeps the one handler.
        if (logger.getHandlers().length > 0) {
            return;
        }
        logger.addHandler(new StreamHandler(System.out, new Formatter() {
            @Override
            public String format(LogRecord record) {
                String thrown = record.getThrown() == null ? "" : " " + record.getThrown();
                return "[" + record.getLevel() + "] [" + name + "] " + formatMessage(record) + thrown + System.lineSeparator();
            }
        }) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    protected final File getFile() {
        return file;
    }

    /** The command of this name that this plugin's plugin.yml declares, or null. */
    public PluginCommand getCommand(String name) {
        PluginCommand command = server.getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;
    }

    /** A file bundled with the plugin, or null. */
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /** Copies a bundled file to the same path under the data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        File out = new File(dataFolder, resourcePath);
        try (InputStream in = getResource(resourcePath)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            }
            if (out.exists() && !replace) {
                logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }
}
