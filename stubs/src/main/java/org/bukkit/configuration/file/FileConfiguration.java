// Stand-in for Bukkit's FileConfiguration: flat YAML settings read and written with SnakeYAML, with
// defaults that a missing key falls back on; a key missing from both reads false, 0 or null.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();
    private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public void load(InputStream in) {
        read(in, values);
    }

    public void loadDefaults(InputStream in) {
        read(in, defaults);
    }

    private static void read(InputStream in, Map<String, Object> into) {
        Map<String, Object> yml = new Yaml().load(in);
        if (yml != null) {
            into.putAll(yml);
        }
    }

    /** Writes the values, and the defaults under them when copyDefaults is on. */
    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        if (options.copyDefaults) {
            out.putAll(defaults);
        }
        out.putAll(values);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), "UTF-8")) {
            new Yaml(dumper).dump(out, writer);
        }
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public int getInt(String path) {
        Object value = get(path);
        // A quoted number such as "5" reads 0 here, whereas Bukkit's getInt also parses numeric
        // strings.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
