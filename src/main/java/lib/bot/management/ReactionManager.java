/*
 * JDA listener that forwards message-delete and reaction events to registered IReactionListener
 * observers and, for observers with useCache() true, mirrors each change into an optional
 * ReactionCacheDAO. Every handler picks observers that are active, have non-null owningMessages()
 * and own the event's message id, calls the observer's hook first and then updates the cache.
 * Emotes are stored as the ASCII form EmojiUtility derives from the reaction code, so add and
 * remove use the same key.
 */
package lib.bot.management;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lib.bot.utils.EmojiUtility;

import net.dv8tion.jda.api.events.message.MessageDeleteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveAllEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEmoteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

import org.jetbrains.annotations.NotNull;

public class ReactionManager extends ListenerAdapter {

    /**
     * Observers are called in the order they were registered.
     */
    final List<IReactionListener> observers;
    private ReactionCacheDAO reactionCacheDAO;

    /**
     * Without a DAO every cache write is skipped, since each handler checks reactionCacheDAO for
     * null.
     */
    public ReactionManager() {
        this.observers = new ArrayList<>();
    }

    public ReactionManager(ReactionCacheDAO reactionCacheDAO) {
        this.reactionCacheDAO = reactionCacheDAO;
        this.observers = new ArrayList<>();
    }

    public ReactionCacheDAO getReactionCacheDAO() {
        return reactionCacheDAO;
    }

    /**
     * The same listener can be added twice and then gets each event twice; unlink removes only its
     * first occurrence.
     */
    public void observe(IReactionListener listener) {
        observers.add(listener);
    }

    public void unlink(IReactionListener listener) {
        observers.remove(listener);
    }

    @Override
    public void onMessageDelete(@NotNull MessageDeleteEvent event) {
        for (IReactionListener observer : observers) {
            // The cache is cleared once per matching observer that uses it, so two caching
            // observers on one message give two removeAll calls.
            if (observer.isActive() && observer.owningMessages() != null && observer.owningMessages().contains(event.getMessageIdLong())) {
                observer.onReactionMessageRemoved(event);

                if (observer.useCache() && reactionCacheDAO != null) {
                    reactionCacheDAO.removeAll(event.getChannel().getIdLong(), event.getMessageIdLong());
                }
            }
        }
    }

    @Override
    public void onMessageReactionRemoveAll(@NotNull MessageReactionRemoveAllEvent event) {
        for (IReactionListener observer : observers) {
            if (observer.isActive() && observer.owningMessages() != null && observer.owningMessages().contains(event.getMessageIdLong())) {
                observer.onReactionRemoveAll(event);

                if (observer.useCache() && reactionCacheDAO != null) {
                    reactionCacheDAO.removeAll(event.getChannel().getIdLong(), event.getMessageIdLong());
                }
            }
        }
    }

    @Override
    public void onMessageReactionRemoveEmote(@NotNull MessageReactionRemoveEmoteEvent event) {

        for (IReactionListener observer : observers) {
            if (observer.isActive() && observer.owningMessages() != null && observer.owningMessages().contains(event.getMessageIdLong())) {
                observer.onReactionRemoveEmoji(event);

                if (observer.useCache() && reactionCacheDAO != null) {
                    // The same emoji key form as registerReaction, so removeEmoji matches what was
                    // stored.
                    String emoji = EmojiUtility.getFormattedEmoji(event.getReactionEmote().getAsReactionCode()).getAsciiFormat();
                    reactionCacheDAO.removeEmoji(event.getChannel().getIdLong(), event.getMessageIdLong(), emoji);
                }
            }
        }
    }

    @Override
    public void onMessageReactionAdd(@NotNull MessageReactionAddEvent event) {
        // Matching observers are copied into a new list first, so a listener may unlink itself
        // from inside onReactionAdd, as YesNoDialog does, without changing the list being
        // iterated.
        List<IReactionListener> list = observers.stream().filter(r -> r.owningMessages() != null && r.isActive() && r.owningMessages().contains(event.getMessageIdLong())).collect(Collectors.toList());

        list.forEach(r -> {
            r.onReactionAdd(event);

            // Reactions whose event carries no User object are passed to the listener but not
            // cached.
            if (r.useCache() && reactionCacheDAO != null && event.getUser() != null) {
                long channel = event.getChannel().getIdLong();
                long msg = event.getMessageIdLong();
                long user = event.getUserIdLong();
                String emoji = EmojiUtility.getFormattedEmoji(event.getReactionEmote().getAsReactionCode()).getAsciiFormat();

                reactionCacheDAO.registerReaction(channel, msg, user, emoji);
            }
        });
    }

    @Override
    public void onMessageReactionRemove(@NotNull MessageReactionRemoveEvent event) {
        for (IReactionListener observer : observers) {
            // Same filter as the other handlers; the cached entry is removed under the reacting
            // user's id and the formatted emoji.
            if (observer.isActive() && observer.owningMessages() != null && observer.owningMessages().contains(event.getMessageIdLong())) {
                observer.onReactionRemove(event);

                if (observer.useCache() && reactionCacheDAO != null) {
                    String emoji = EmojiUtility.getFormattedEmoji(event.getReactionEmote().getAsReactionCode()).getAsciiFormat();
                    reactionCacheDAO.removeReaction(event.getChannel().getIdLong(), event.getMessageIdLong(), event.getUserIdLong(), emoji);
                }
            }
        }
    }
}
