package lib.bot.management;

import java.util.List;

import net.dv8tion.jda.api.events.message.guild.GuildMessageDeleteEvent;
import net.dv8tion.jda.api.events.message.guild.react.GuildMessageReactionRemoveAllEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEmoteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEvent;

public interface IReactionListener {
    List<Long> owningMessages();

    void onReactionRemove(MessageReactionRemoveEvent event);

    void onReactionAdd(MessageReactionAddEvent event);

    default void onReactionRemoveAll(GuildMessageReactionRemoveAllEvent event) {
        //Do nothing here
    }

    default void onReactionRemoveEmoji(MessageReactionRemoveEmoteEvent event) {
        //Do nothing here
    }
    default void onReactionMessageRemoved(GuildMessageDeleteEvent event) {
        //Do nothing here
    }

    boolean isActive();

    default boolean useCache() {
        return false;
    }
}
