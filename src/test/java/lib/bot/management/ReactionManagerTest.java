/*
 * Exercises ReactionManager as the hub between JDA reaction events, registered IReactionListener
 * observers and the ReactionCacheDAO, plus the YesNoDialog and PagedEmbed prompts built on it. The
 * mocked TextChannel returns the same mocked Message, id MSG, for any sent embed, so prompts
 * attach to the message the fake events point at. The react helper pushes an add event straight
 * into the manager and returns it, so a test can verify what was done to its reaction. Every fake
 * event carries MSG and CHANNEL; the manager is expected to match observers by owned message id
 * and to key cache rows by both.
 */
package lib.bot.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import lib.bot.management.prompt.YesNoDialog;
import lib.bot.utils.PagedEmbed;

import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.entities.User;
import net.dv8tion.jda.api.events.message.GenericMessageEvent;
import net.dv8tion.jda.api.events.message.MessageDeleteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveAllEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEmoteEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEvent;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ReactionManagerTest {
    /**
     * MSG is the id of every sent message and of every event. BOT is also stubbed as the self user
     * id, so a reaction from the bot member counts as the bot's own.
     */
    private static final long MSG = 7L, CHANNEL = 3L, BOT = 1L;

    private final ReactionCacheDAO dao = mock(ReactionCacheDAO.class);
    private final ReactionManager manager = new ReactionManager(dao);
    private final Member owner = member(10L), guest = member(11L), bot = member(BOT);
    private final TextChannel channel = mock(TextChannel.class, RETURNS_DEEP_STUBS);
    private final Message message = mock(Message.class, RETURNS_DEEP_STUBS);

    /**
     * Deep stubs let the chained sendMessageEmbeds(...).complete() be stubbed in one line.
     * any(MessageEmbed.class) makes every embed sent in a test resolve to this one message.
     */
    ReactionManagerTest() {
        when(channel.sendMessageEmbeds(any(MessageEmbed.class)).complete()).thenReturn(message);
        when(message.getIdLong()).thenReturn(MSG);
    }

    /**
     * Member id and user id are stubbed to the same value, so either lookup identifies the same
     * person.
     */
    private static Member member(long id) {
        Member member = mock(Member.class, RETURNS_DEEP_STUBS);
        when(member.getIdLong()).thenReturn(id);
        when(member.getUser().getIdLong()).thenReturn(id);
        return member;
    }

    /**
     * Shared by all event types: the message id is always MSG and the channel id always CHANNEL.
     */
    private static <E extends GenericMessageEvent> E event(Class<E> type) {
        E event = mock(type, RETURNS_DEEP_STUBS);
        when(event.getMessageIdLong()).thenReturn(MSG);
        when(event.getChannel().getIdLong()).thenReturn(CHANNEL);
        return event;
    }

    /**
     * The emoji is stubbed on two paths, getReactionEmote().getAsReactionCode() and
     * getReaction().getReactionEmote().getEmoji(), so whichever one the consumer reads, it sees
     * the same text.
     */
    private MessageReactionAddEvent react(Member member, String emoji) {
        MessageReactionAddEvent event = event(MessageReactionAddEvent.class);
        User user = member.getUser();
        long id = member.getIdLong();
        when(event.getMember()).thenReturn(member);
        when(event.getUser()).thenReturn(user);
        when(event.getUserIdLong()).thenReturn(id);
        when(event.getReactionEmote().getAsReactionCode()).thenReturn(emoji);
        when(event.getReaction().getReactionEmote().getEmoji()).thenReturn(emoji);
        when(event.getJDA().getSelfUser().getIdLong()).thenReturn(BOT);
        manager.onMessageReactionAdd(event);
        return event;
    }

    /**
     * Registers an observer owning one message id. useCache is true, so the test also expects DAO
     * writes for that message.
     */
    private IReactionListener observer(boolean active, long owned) {
        IReactionListener observer = mock(IReactionListener.class);
        when(observer.isActive()).thenReturn(active);
        when(observer.owningMessages()).thenReturn(List.of(owned));
        when(observer.useCache()).thenReturn(true);
        manager.observe(observer);
        return observer;
    }

    @Test
    void eventsReachTheActiveOwnerAndTheCache() {
        // Only the active observer owning MSG should be notified. The inactive owner and the
        // observer of message 8 must get nothing.
        IReactionListener owning = observer(true, MSG), inactive = observer(false, MSG), other = observer(true, 8L);
        MessageReactionAddEvent add = react(owner, "✅");
        verify(owning).onReactionAdd(add);
        verify(inactive, never()).onReactionAdd(any());
        verify(other, never()).onReactionAdd(any());
        // The DAO is expected to receive the emoji in its ascii format, the form
        // EmojiUtility.getFormattedEmoji yields, rather than the emoji text the event carried.
        verify(dao).registerReaction(CHANNEL, MSG, 10L, "fe ff 27 05");

        MessageReactionRemoveEvent remove = event(MessageReactionRemoveEvent.class);
        when(remove.getUserIdLong()).thenReturn(10L);
        when(remove.getReactionEmote().getAsReactionCode()).thenReturn("✅");
        manager.onMessageReactionRemove(remove);
        verify(owning).onReactionRemove(remove);
        verify(dao, atLeastOnce()).removeReaction(CHANNEL, MSG, 10L, "fe ff 27 05");

        MessageReactionRemoveEmoteEvent removeEmoji = event(MessageReactionRemoveEmoteEvent.class);
        when(removeEmoji.getReactionEmote().getAsReactionCode()).thenReturn("❌");
        manager.onMessageReactionRemoveEmote(removeEmoji);
        verify(owning).onReactionRemoveEmoji(removeEmoji);
        verify(dao).removeEmoji(CHANNEL, MSG, "fe ff 27 4c");

        MessageReactionRemoveAllEvent removeAll = event(MessageReactionRemoveAllEvent.class);
        manager.onMessageReactionRemoveAll(removeAll);
        verify(owning).onReactionRemoveAll(removeAll);
        MessageDeleteEvent delete = event(MessageDeleteEvent.class);
        manager.onMessageDelete(delete);
        verify(owning).onReactionMessageRemoved(delete);
        // removeAll on the DAO is expected twice for the same message: once for clearing all
        // reactions and once for deleting the message.
        verify(dao, times(2)).removeAll(CHANNEL, MSG);
    }

    @Test
    void yesNoDialogAnswersTheAskedMemberOnly() {
        List<Boolean> answers = new ArrayList<>();
        // The dialog sends its embed and adds both answer reactions to the message returned by the
        // mocked channel.
        new YesNoDialog(manager, channel, owner, "Sure?", answers::add);
        verify(message).addReaction("✅");
        verify(message).addReaction("❌");

        // A reaction from someone other than the asked member is removed again and records no
        // answer.
        MessageReactionAddEvent byGuest = react(guest, "✅");
        verify(byGuest.getReaction()).removeReaction(guest.getUser());
        assertTrue(answers.isEmpty());

        // The owner's ✅ is expected to delete the prompt and record true. A second dialog reuses
        // message MSG, and ❌ records false.
        react(owner, "✅");
        verify(message).delete();
        new YesNoDialog(manager, channel, owner, "Sure?", answers::add);
        react(owner, "❌");
        assertEquals(List.of(true, false), answers);
    }

    @Test
    void pagedEmbedTurnsPagesForItsOwner() {
        // 10 items at 4 per page gives 3 pages: items 0-3, 4-7 and 8-9.
        new PagedEmbed<>(manager, IntStream.range(0, 10).boxed().toList(), 4, owner, i -> new MessageEmbed.Field("#" + i, "", false), channel);
        ArgumentCaptor<MessageEmbed> shown = ArgumentCaptor.forClass(MessageEmbed.class);
        verify(channel, atLeastOnce()).sendMessageEmbeds(shown.capture());
        assertEquals("Viewing page 1/3", shown.getValue().getFooter().getText());

        react(owner, "\u2B05");
        react(guest, "\u27A1");
        react(bot, "\u27A1");
        MessageReactionAddEvent turn = react(owner, "\u27A1");
        verify(turn.getReaction()).removeReaction(owner.getUser());
        // The first press reaches page 3; the second has no further page. Only two edits are
        // therefore expected, and the last one starts with item 8.
        react(owner, "\u27A1");
        react(owner, "\u27A1");
        ArgumentCaptor<MessageEmbed> edits = ArgumentCaptor.forClass(MessageEmbed.class);
        verify(message, times(2)).editMessageEmbeds(edits.capture());
        assertEquals("Viewing page 2/3", edits.getAllValues().get(0).getFooter().getText());
        assertEquals("#8", edits.getValue().getFields().get(0).getName());
    }
}
