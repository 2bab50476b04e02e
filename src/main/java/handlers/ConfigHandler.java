/*
 * Wraps one YAML file on disk together with a default copy bundled in the plugin jar. The
 * constructor loads the file and adds the handler to a shared static list. reloadConfig re-reads
 * the file and layers the bundled defaults under it. saveConfig writes the in-memory values back,
 * and saveDefaultConfig copies the bundled file out only when the disk file is missing.
 */
package handlers;

import core.VPCore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHandler {
    public static ConfigHandler coreConfigHandler, playerDataConfigHandler,
            shopConfigHandler, shopItemConfigHandler;
    /**
     * Every constructed handler is appended here and nothing in this class removes entries, so the
     * list holds one entry per instance created.
     */
    public static ArrayList<ConfigHandler> configHandlers = new ArrayList<>();
    private VPCore vpc;
    private File configFile;
    private FileConfiguration config;
    private String defaultPath;

    public ConfigHandler(VPCore vpc, File configFile, String defaultPath) {
        this.vpc = vpc;
        this.configFile = configFile;
        this.defaultPath = defaultPath;
        // Defaults are not attached here, so until reloadConfig runs a missing key reads as the
        // type default, for example 0 from getInt.
        config = YamlConfiguration.loadConfiguration(configFile);
        configHandlers.add(this);
    }

    public void reloadConfig() {
        // Replacing the object discards any values set in memory but not yet saved.
        config = YamlConfiguration.loadConfiguration(configFile);
        InputStream defConfigStream = vpc.getResource(defaultPath);
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            // Values present in the file take precedence, and the defaults only answer for keys
            // the file lacks.
            config.setDefaults(defConfig);
        }
    }

    /**
     * Gets the configuration.
     * 
     * @return YamlConfiguration
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        if (config == null || configFile == null) {
            return;
        }
        try {
            getConfig().save(configFile);
        } catch (IOException ex) {
            vpc.getLogger().log(Level.SEVERE, "Could not save config to " + configFile, ex);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            // The existence check already keeps an existing file from being overwritten, and the
            // reload makes the in-memory config match the newly copied file.
            vpc.saveResource(defaultPath, false);
            reloadConfig();
        }
    }

    public String getFileName() {
        return configFile.getName();
    }
}
