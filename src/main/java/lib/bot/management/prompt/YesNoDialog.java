/*
 * Posts a question as an embed, adds a ✅ and a ❌ reaction and registers itself with
 * ReactionManager. When the chosen member reacts, the message is deleted, the dialog deactivates
 * and unregisters, and the consumer gets true for ✅ and false for any other reaction. Reactions
 * from other users are removed and otherwise ignored.
 */
package lib.bot.management.prompt;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import lib.bot.management.IReactionListener;
import lib.bot.management.ReactionManager;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEvent;

public class YesNoDialog implements IReactionListener {
    private final Message msg;
    private final static String YES = "\u2705";
    private final static String NO = "\u274c";
    private final Member member;
    private boolean active;
    private final Consumer<Boolean> result;
    private final ReactionManager reactionManager;

    public YesNoDialog(ReactionManager reactionManager, TextChannel channel, Member member, String question, Consumer<Boolean> result) {
        this.member = member;
        this.result = result;
        this.reactionManager = reactionManager;
        System.out.println("Creating promt for: " + question);
        this.active = true;
        MessageEmbed embed = new EmbedBuilder().setTitle(question).addField("", "Confirm with ✅", false).addField("", "Cancel with ❌", false).build();
        // complete() blocks until the message and both reactions exist, so by the time observe()
        // runs, owningMessages() has a message id to return.
        msg = channel.sendMessageEmbeds(embed).complete();
        msg.addReaction(YES).complete();
        msg.addReaction(NO).complete();
        reactionManager.observe(this);
    }

    @Override
    public List<Long> owningMessages() {
        return Collections.singletonList(msg.getIdLong());
    }

    @Override
    public void onReactionRemove(MessageReactionRemoveEvent event) {
        if (event.getMember() == null) {
            return;
        }
        if (!event.getMember().equals(member)) {
            return;
        }

        event.getReaction().getReactionEmote().getAsCodepoints();
        event.getReaction().getReactionEmote().getEmoji();

    }

    @Override
    public void onReactionAdd(MessageReactionAddEvent event) {
        if (event.getMember() == null) {
            return;
        }

        // Every non-bot reaction is taken off again, including the asked member's, so the message
        // keeps only the bot's two reactions.
        if (!event.getMember().getUser().isBot()) {
            event.getReaction().removeReaction(event.getMember().getUser()).complete();
        }

        System.out.println(member.getIdLong());
        System.out.println(event.getMember());
        if (!event.getMember().equals(member)) {
            return;
        }

        // The message is deleted before the consumer runs; unlinking here is possible because
        // ReactionManager iterates a copy of its observers.
        msg.delete().complete();
        active = false;
        reactionManager.unlink(this);

        try {

            String emoji = event.getReaction().getReactionEmote().getEmoji();
            boolean answer = emoji.equals(YES);
            System.out.println("Prompt answered with " + answer);
            result.accept(answer);
        } catch (IllegalStateException e) {
            result.accept(false);
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
