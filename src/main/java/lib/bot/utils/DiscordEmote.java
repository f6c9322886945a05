/*
 * Holds two immutable strings given at construction and returned by getters, with no validation or
 * conversion.
 */
package lib.bot.utils;

public class DiscordEmote {
    private final String bytes;
    private final String name;

    public DiscordEmote(String bytes, String name) {
        this.bytes = bytes;
        this.name = name;
    }

    public String getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }
}
