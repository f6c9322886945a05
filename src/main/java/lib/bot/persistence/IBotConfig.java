package lib.bot.persistence;

/**
 * Provides a (shared mutable) collaborative configuration for all users in all specified scopes.
 * A scope is a guild/server id, where the provided values will be stored in.
 * If the provided scope is 0, the values will be set globally
 * (ergo over all scopes.)
 */
public interface IBotConfig {

    /**
     * Changes the object of a specific key in a given scope id.
     * If the specified object is null, the key wont be deleted. If the specified object is null and
     * the key is created recently, then it will simply be the only value on the key.
     * @param guildId the scope in which the value will be set, 0 for defining the object over all scopes
     * @param key to set
     * @param val to set
     */
    void setObject(long guildId, String key, Object val);

    /**
     * Changes the value of a key in a given scope id.
     * Equates to {@link IBotConfig#setObject(long, String, Object)}, but in this case the value has to inherit from a
     * certain type.
     * @param guildId the scope in which the value will be set, 0 for defining the object over all scopes
     * @param key to set
     * @param val to set
     * @param type to be used
     * @param <T>  the bounds of the type to be used
     */
    <T> void setValue(long guildId, String key, T val, Class<T> type);

    /**
     * Returns the object of a specific key in a given scope id.
     * (0 for global)
     * @param guildId the scope from which this will be acquired, 0 for retrieving the object globally
     * @param key     to retrieve
     * @return object
     */
    Object getObject(long guildId, String key);

    /**
     * Returns the object of a specific key in a given scope id.
     * If the config does not provide an object, the provided one will be returned
     * @param guildId      the scope from which this will be acquired, 0 for retrieving the object globally
     * @param key          to retrieve
     * @param defaultValue the default value that will be returned if the key is undefined
     * @return object
     */
    Object getObjectOrDefault(long guildId, String key, Object defaultValue);

    /**
     * Returns the value of a specific key in a given scope id.
     * Equates to {@link IBotConfig#getObject(long, String)}, but in this case the value has to inherit from a
     * certain type.
     * @param guildId the scope from which this will be acquired, 0 for retrieving the object globally
     * @param key     to retrieve
     * @param type    to be used
     * @param <T>     the bounds of the type to be used
     * @return value
     */
    <T> T getValue(long guildId, String key, Class<T> type);

    /**
     * Returns the value of a specific key in a given scope id.
     * Equates to {@link IBotConfig#getObject(long, String)}, but in this case the value has to inherit from a
     * certain type.
     * If the config does not provide an objected fitting the type, the default will be returned.
     * @param guildId the scope from which this will be acquired, 0 for retrieving the object globally
     * @param key     to retrieve
     * @param def     to be returned if the object does not fit the class (null results in null)
     * @param type    to be used
     * @param <T>     the bounds of the type to be used
     * @return value
     */
    <T> T getValueOrDefault(long guildId, String key, T def, Class<T> type);

    /**
     * Returns whatever the specific key in the given scope has a definition
     * Return true if the key has at least something defined. (Even if the value is null!)
     * Scope 0 for global
     * @param guildId the scope to look for definition, 0 for global domain
     * @param key to look for
     * @return false, if not defined, true if defined
     */
    boolean hasValueDefined(long guildId, String key);

    /**
     * Returns whatever the specific key in the given scope has a definition of the specified type
     * @param guildId the scope to look for definition, 0 for global domain
     * @param key to look for
     * @param ofType to check the value for
     * @return true if it is correctly defined, false if undefined or not of specified type
     */
    <T> boolean hasValueDefined(long guildId, String key, Class<T> ofType);

    /**
     * Returns whatever the specific key in the given scope has a definition
     * Return true if the key has at least something defined. (Even if the value is null!)
     * Scope 0 for global
     * @param key to look for
     * @return false, if not defined, true if defined
     */
    default boolean hasGlobalValueDefined(String key) {
        return hasValueDefined(0L, key);
    }

    /**
     * Returns whatever the specific key in the given scope has a definition of the specified type
     * @param key to look for
     * @param ofType to check the value for
     * @return true if it is correctly defined, false if undefined or not of specified type
     */
    default <T> boolean hasGlobalValueDefined(String key, Class<T> ofType) {
        return hasValueDefined(0L, key, ofType);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // ALIASES                                                                       //
    ///////////////////////////////////////////////////////////////////////////////////

    default void setGlobalObject(String key, Object val) {
        setObject(0L, key, val);
    }

    default <T> void setGlobalValue(String key, T val, Class<T> type) {
        setValue(0L, key, val, type);
    }

    default Object getGlobalObject(String key) {
        return getObject(0L, key);
    }

    default Object getGlobalObjectOrDefault(String key, Object defaultValue) {
        return getObjectOrDefault(0L, key, defaultValue);
    }

    default <T> T getGlobalValue(String key, Class<T> type) {
        return getValue(0L, key, type);
    }

    default <T> T getGlobalValueOrDefault(String key, T def, Class<T> type) {
        return getValueOrDefault(0L, key, def, type);
    }
}
