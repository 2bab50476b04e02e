/* Stand-in for org.bukkit.configuration.file.YamlConfiguration: reads and writes YAML with snakeyaml. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(toMap());
    }

    /** Reads the file; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (InputStream in = new FileInputStream(file)) {
            return loadConfiguration(in);
        } catch (IOException e) {
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Object values = new Yaml().load(reader);
            // A top level that is not a map is dropped silently here, giving an empty
            // configuration; Bukkit's load rejects it as invalid configuration and logs that.
            if (values instanceof Map) {
                config.load((Map<?, ?>) values);
            }
        } catch (IOException | YAMLException e) {
            System.err.println("Cannot load configuration: " + e);
        }
        return config;
    }
}
