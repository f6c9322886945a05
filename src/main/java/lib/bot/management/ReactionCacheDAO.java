/*
 * Storage contract for reactions keyed by channel id, message id, user id and emote string;
 * ReactionManager writes to it for listeners whose useCache() is true.
 */
package lib.bot.management;

import java.util.List;

public interface ReactionCacheDAO {

    void registerReaction(long channel, long msg, long user, String emote);

    void removeReaction(long channel, long msg, long user, String emote);

    void removeAll(long channel, long msg);

    void removeEmoji(long channel, long msg, String emote);

    boolean hasReacted(long channel, long msg, long user, String emote);

    List<Long> getReactionCount(long channel, long msg, String emote);

    List<String> getReactions(long channel, long msg);

    List<String> getReactionsOfUser(long channel, long msg, long user);
}
