/*
 * Keeps a YAML file as a tree of nested maps in memory and reads or writes values by dotted keys,
 * where "a.b.c" walks one map level per segment. The constructor creates the file if absent and
 * parses it. set only changes the in-memory tree until save writes the whole tree back over the
 * file. The typed getters all go through getObject and turn a missing value, or one of another
 * type, into null (false for booleans).
 */
package lib.bot.persistence;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class BotConfiguration {

    /**
     * Root of the tree; never null after construction, because an empty file loads as null and is
     * replaced by an empty map.
     */
    private Map<Object, Object> cfg;
    private final Yaml yaml;
    private final File file;

    @SuppressWarnings("unchecked")
    public BotConfiguration(File configFile) {
        //check if file exists, else create it new
        if (!configFile.exists()) {
            try {
                // A creation failure is only printed; the read below then fails and the
                // constructor throws UncheckedIOException.
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.file = configFile;
        this.yaml = new Yaml();

        try (final InputStream in = Files.newInputStream(configFile.toPath())) {
            cfg = (Map<Object, Object>) yaml.load(in);
            if (cfg == null) cfg = new HashMap<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        // Truncates and rewrites the file with the whole tree; write errors are printed, not
        // thrown, so callers cannot tell whether saving failed.
        try (FileWriter writer = new FileWriter(this.file)) {
            this.yaml.dump(cfg, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void set(String key, Object object) {
        Objects.requireNonNull(key);
        String[] layers = key.split("\\.");

        Map<Object, Object> current = cfg;
        for (int i = 0; i < layers.length; i++) {
            Object val = current.get(layers[i]);
            // Any non-map value on the path, even at an intermediate segment, is replaced by a new
            // empty map, e.g. set("a.b", 5) over a: 3 leaves a: {b: 5}.
            if (!(val instanceof Map)) {
                current.put(layers[i], new HashMap<>());
                val = current.get(layers[i]);
            }
            // At the last segment the value overwrites whatever was there, even an existing map.
            if (i == layers.length - 1) {
                // at the end
                current.put(layers[i], object);
            }
            current = (Map<Object, Object>) val;
        }
    }

    @SuppressWarnings("unchecked")
    public Object getObject(String key) {
        Objects.requireNonNull(key);
        String[] layers = key.split("\\.");

        Map<Object, Object> current = cfg;
        for (int i = 0; i < layers.length; i++) {
            Object val = current.get(layers[i]);

            if (val == null) {
                return null;
            }
            if (i == layers.length - 1) {
                // at the end
                return val;
            }
            // A scalar in the middle of the path means the key cannot exist, e.g. "a.b" when a is
            // 3 returns null.
            if (!(val instanceof Map)) {
                return null;
            }
            current = (Map<Object, Object>) val;
        }
        return null;
    }

    public String getString(String key) {
        try {
            return (String) getObject(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public Long getLong(String key) {
        try {
            Object value = getObject(key);
            // An Integer is widened to Long; null passes through the cast as null, and any other
            // type fails the cast and yields null.
            return value instanceof Integer ? Long.valueOf((Integer) value) : (Long) value;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public Integer getInt(String key) {
        try {
            return (Integer) getObject(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public boolean getBoolean(String key) {
        try {
            // Unboxing a null value throws NullPointerException, so a missing key gives false just
            // as a non-boolean value does.
            return (boolean) getObject(key);
        } catch (ClassCastException | NullPointerException e) {
            return false;
        }
    }

    public List<?> getList(String key) {
        List<?> returned = null;
        Object res = getObject(key);

        if (res instanceof List<?>) {
            returned = (List<?>) res;
        }
        return returned;
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String key) {
        try {
            // The cast checks only that the value is a list; its elements are not checked here.
            return (List<String>) getList(key);
        } catch (ClassCastException e) {
            return null;
        }
    }
}
