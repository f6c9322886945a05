/*
 * Wraps an IBotConfig to answer block checks by reading a Boolean under one key, globally or for a
 * guild, giving false when it is unset or not a Boolean.
 */
package lib.bot.persistence;

public class InternalBotConfig {

    private final IBotConfig internalConfig;

    public InternalBotConfig(IBotConfig internalConfig) {
        this.internalConfig = internalConfig;
    }

    public boolean isGloballyBlocked() {
        return internalConfig.getGlobalValueOrDefault("internal.global.block", false, Boolean.class);
    }

    public boolean isServerBlocked(long guild) {
        return internalConfig.getValueOrDefault(guild, "internal.global.block", false, Boolean.class);
    }
}
