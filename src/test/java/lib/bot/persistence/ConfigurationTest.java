/*
 * Round-trips BotConfiguration through a bot.yml file in a JUnit temporary directory, then checks
 * the scoped lookups of the in-memory VolatileBotConfig.
 */
package lib.bot.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigurationTest {

    @Test
    void yamlFileIsCreatedWrittenAndReadBack(@TempDir File dir) {
        File file = new File(dir, "bot.yml");
        BotConfiguration cfg = new BotConfiguration(file);
        // Dotted keys nest, so "a.n" is a scalar inside "a". Reading "a.n.x" later is expected to
        // give null rather than throw.
        cfg.set("a.b.c", "text");
        cfg.set("a.n", 5);
        cfg.set("flag", true);
        cfg.set("a.list", List.of("x", "y"));
        cfg.save();

        // A second instance on the same file can only see what save() wrote.
        BotConfiguration read = new BotConfiguration(file);
        assertEquals("text", read.getString("a.b.c"));
        assertEquals(5, read.getInt("a.n"));
        assertEquals(5L, read.getLong("a.n"));
        assertTrue(read.getBoolean("flag"));
        // A missing boolean key is expected to read as false.
        assertFalse(read.getBoolean("missing"));
        assertEquals(List.of("x", "y"), read.getStringList("a.list"));
        assertNull(read.getObject("a.n.x"));
    }

    @Test
    void volatileConfigKeepsValuesPerScope() {
        VolatileBotConfig cfg = new VolatileBotConfig();
        // Values under id 5, id 6 and the global scope are kept apart.
        cfg.setValue(5L, "k", 1, Integer.class);
        cfg.setGlobalObject("k", "global");
        assertEquals(1, cfg.getObject(5L, "k"));
        assertEquals("global", cfg.getGlobalObject("k"));
        assertNull(cfg.getObject(6L, "k"));

        // A typed lookup with the wrong type is expected to give null, and the default variant
        // falls back to "def".
        assertNull(cfg.getValue(5L, "k", String.class));
        assertEquals("def", cfg.getValueOrDefault(5L, "k", "def", String.class));

        // A key explicitly set to null counts as defined when no type is given, but not in a typed
        // check, even against Object.
        cfg.setObject(6L, "empty", null);
        assertTrue(cfg.hasValueDefined(6L, "empty"));
        assertFalse(cfg.hasValueDefined(6L, "empty", Object.class));
        assertTrue(cfg.hasValueDefined(5L, "k", Integer.class));
        assertFalse(cfg.hasValueDefined(5L, "k", String.class));
    }
}
