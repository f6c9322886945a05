/*
 * Implements IBotConfig in memory only: each scope id maps to its own flat map keyed by the full
 * key string, with no dot splitting and nothing written to disk. Scope 0 is just another entry, so
 * a guild lookup never falls back to global values.
 */
package lib.bot.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation for {@link IBotConfig} interface.
 * This class is used for storing the configuration of a bot during runtime.
 */
public class VolatileBotConfig implements IBotConfig {

    private final Map<Long, Map<String, Object>> volatileStorage;

    public VolatileBotConfig() {
        this.volatileStorage = new HashMap<>();
    }

    /**
     * Creates the scope's map on first access, so reads and checks also add an empty entry for an
     * unseen scope.
     */
    private Map<String, Object> getConfigOfGuild(long guild) {
        if (volatileStorage.containsKey(guild)) {
            return volatileStorage.get(guild);
        }
        volatileStorage.put(guild, new HashMap<>());
        return volatileStorage.get(guild);
    }

    @Override
    public void setObject(long guild, String key, Object val) {
        Map<String, Object> vs = getConfigOfGuild(guild);
        vs.put(key, val);
    }

    @Override
    public <T> void setValue(long guild, String key, T val, Class<T> type) {
        // The type argument is not used; the value is stored as given.
        setObject(guild, key, val);
    }

    @Override
    public Object getObject(long guild, String key) {
        Map<String, Object> vs = getConfigOfGuild(guild);
        return vs.get(key);
    }

    @Override
    public Object getObjectOrDefault(long guild, String key, Object defaultValue) {
        Map<String, Object> vs = getConfigOfGuild(guild);
        Object obj = vs.get(key);
        // A key stored with null and an absent key both give the default.
        return obj == null ? defaultValue : obj;
    }

    @Override
    public <T> T getValue(long guild, String key, Class<T> type) {
        Map<String, Object> vs = getConfigOfGuild(guild);
        Object obj = vs.get(key);
        if (obj == null) {
            return null;
        }
        if (!type.isInstance(obj)) {
            return null;
        }
        return type.cast(obj);
    }

    @Override
    public <T> T getValueOrDefault(long guild, String key, T def, Class<T> type) {
        T t = getValue(guild, key, type);
        return t == null ? def : t;
    }

    @Override
    public boolean hasValueDefined(long guild, String key) {
        Map<String, Object> vs = getConfigOfGuild(guild);
        // True even when the stored value is null, unlike the typed check below, which returns
        // false for null.
        return vs.containsKey(key);
    }

    @Override
    public <T> boolean hasValueDefined(long guild, String key, Class<T> ofType) {
        Map<String, Object> vs = getConfigOfGuild(guild);
        Object o = vs.get(key);
        if (o == null) {
            return false;
        }
        return ofType.isInstance(o);
    }
}
