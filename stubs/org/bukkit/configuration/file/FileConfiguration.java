// Stand-in for the Bukkit API (not part of the plug-in's jar): a YAML file read by dotted paths,
// with defaults for the paths it lacks.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /** What saveConfig writes: the header and, with copyDefaults, the defaults the file lacks. */
    public class Options {
        public Options header(String value) {
            header = value;
            return this;
        }

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private String header;
    private boolean copyDefaults;

    public FileConfiguration(File file) {
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                Map<String, Object> read = new Yaml().load(in);
                if (read != null) {
                    values = read;
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public Options options() {
        return new Options();
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value != null ? value : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value != null ? value.toString() : null;
    }

    /**
     * A value that exists but is not a number gives 0 here, where Bukkit's getInt falls back to
     * the path's default; a missing value takes the default in both.
     */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public void save(File file) throws IOException {
        if (copyDefaults) {
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                Map<String, Object> section = values;
                String[] keys = entry.getKey().split("\\.");
                for (int i = 0; i < keys.length - 1; i++) {
                    section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
                }
                section.putIfAbsent(keys[keys.length - 1], entry.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        if (header != null) {
            for (String line : header.split("\n")) {
                text.append("# ").append(line).append('\n');
            }
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        text.append(new Yaml(options).dump(values));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
    }
}
