/*
 * Stand-in for org.bukkit.configuration.ConfigurationSection: keys in the order they were read or
 * set, dotted paths ("sword.price"), nested sections, and defaults that missing keys are read from.
 */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();
    private final ConfigurationSection root;
    private final String path;
    private ConfigurationSection defaults;

    protected ConfigurationSection() {
        root = this;
        path = "";
    }

    private ConfigurationSection(ConfigurationSection parent, String key) {
        root = parent.root;
        path = parent.path.isEmpty() ? key : parent.path + "." + key;
    }

    /** Missing keys of this configuration are then read from the defaults. */
    public void setDefaults(ConfigurationSection defaults) {
        root.defaults = defaults;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection) {
                for (String key : ((ConfigurationSection) entry.getValue()).getKeys(true)) {
                    keys.add(entry.getKey() + "." + key);
                }
            }
        }
        return keys;
    }

    /** The value at the path in this configuration alone, without defaults. */
    private Object find(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object child = map.get(path.substring(0, dot));
        return child instanceof ConfigurationSection ? ((ConfigurationSection) child).find(path.substring(dot + 1)) : null;
    }

    public Object get(String path) {
        Object value = find(path);
        if (value == null && root.defaults != null) {
            return root.defaults.get(this.path.isEmpty() ? path : this.path + "." + path);
        }
        return value;
    }

    /** Sets the value at the path, making the sections on the way; null removes the key. */
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            Object child = map.get(path.substring(0, dot));
            ConfigurationSection section = child instanceof ConfigurationSection
                    ? (ConfigurationSection) child : createSection(path.substring(0, dot));
            section.set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        int dot = path.lastIndexOf('.');
        if (dot >= 0) {
            ConfigurationSection parent = getConfigurationSection(path.substring(0, dot));
            return (parent != null ? parent : createSection(path.substring(0, dot))).createSection(path.substring(dot + 1));
        }
        ConfigurationSection section = new ConfigurationSection(this, path);
        map.put(path, section);
        return section;
    }

    /** The section at the path in this configuration, or null. */
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = find(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    public List<?> getList(String path) {
        Object value = get(path);
        return value instanceof List ? (List<?>) value : null;
    }

    /** Fills this section from a map that YAML was read into, nested maps becoming sections. */
    protected void load(Map<?, ?> values) {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (entry.getValue() instanceof Map) {
                ConfigurationSection section = new ConfigurationSection(this, key);
                map.put(key, section);
                section.load((Map<?, ?>) entry.getValue());
            } else {
                map.put(key, entry.getValue());
            }
        }
    }

    /** This section as plain maps, for writing as YAML. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            out.put(entry.getKey(), value instanceof ConfigurationSection ? ((ConfigurationSection) value).toMap() : value);
        }
        return out;
    }
}
