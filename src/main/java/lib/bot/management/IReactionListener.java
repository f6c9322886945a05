/*
 * Contract for objects that receive reaction events on chosen messages; ReactionManager calls a
 * hook only while isActive() is true and owningMessages() is non-null and contains the message id.
 */
package lib.bot.management;

import java.util.List;

import net.dv8tion.jda.api.events.message.MessageDeleteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveAllEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEmoteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEvent;

public interface IReactionListener {
    List<Long> owningMessages();

    void onReactionRemove(MessageReactionRemoveEvent event);

    void onReactionAdd(MessageReactionAddEvent event);

    /**
     * The remove-all, remove-emoji and message-deleted hooks are optional no-ops.
     */
    default void onReactionRemoveAll(MessageReactionRemoveAllEvent event) {
        //Do nothing here
    }

    default void onReactionRemoveEmoji(MessageReactionRemoveEmoteEvent event) {
        //Do nothing here
    }
    default void onReactionMessageRemoved(MessageDeleteEvent event) {
        //Do nothing here
    }

    boolean isActive();

    /**
     * Returning true makes ReactionManager mirror this listener's reaction events into its
     * ReactionCacheDAO.
     */
    default boolean useCache() {
        return false;
    }
}
