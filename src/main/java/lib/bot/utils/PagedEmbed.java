/*
 * Posts a paged embed of list entries to a channel and lets its owner turn pages with arrow
 * reactions. The constructor renders page 0, sends it, adds the left and right arrows and
 * registers with the ReactionManager, which then routes reactions on the sent message here. Each
 * owner arrow calls prev or next, which changes page and edits the message with a fresh render.
 * Reactions from anyone else, or from the bot itself, are ignored. Paging state lives in page and
 * is always kept between 0 and lastPage().
 */
package lib.bot.utils;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import lib.bot.management.IReactionListener;
import lib.bot.management.ReactionManager;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.Message;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.entities.TextChannel;
import net.dv8tion.jda.api.events.message.react.MessageReactionAddEvent;
import net.dv8tion.jda.api.events.message.react.MessageReactionRemoveEvent;

public class PagedEmbed<T> implements IReactionListener {

    private static final String LEFT = "\u2B05";
    private static final String RIGHT = "\u27A1";

    private final List<T> list;
    private final int entriesPerPage;
    private final Member owner;

    private final Function<T, MessageEmbed.Field> converter;
    private final Message message;
    private int page;

    public PagedEmbed(ReactionManager reactionManager, List<T> list, int entriesPerPage, Member owner, Function<T, MessageEmbed.Field> converter, TextChannel where) {
        this.list = list;
        this.entriesPerPage = entriesPerPage;
        this.owner = owner;
        this.converter = converter;
        this.page = 0;

        // The fields must be assigned before create() runs, and message must be set before
        // observe, because owningMessages reads its id.
        this.message = where.sendMessageEmbeds(create()).complete();
        this.message.addReaction(LEFT).complete();
        this.message.addReaction(RIGHT).complete();
        reactionManager.observe(this);
    }

    private int lastPage() {
        // For example, 10 entries at 4 per page give (10-1)/4 = 2, so pages 0 to 2; an empty list
        // gives 0, so one empty page.
        return Math.max(0, (list.size() - 1) / entriesPerPage);
    }

    private MessageEmbed create() {
        EmbedBuilder eb = new EmbedBuilder();
        // The bound entriesPerPage*(page+1)-1 is the last index of this page; the size check stops
        // early on a short final page.
        for(int idx = entriesPerPage * page; idx <= entriesPerPage * (page+1) - 1 && idx < list.size(); idx++) {
            eb.addField(converter.apply(list.get(idx)));
        }
        eb.setFooter("Viewing page " + (page + 1) + "/" + (lastPage() + 1));
        return eb.build();
    }

    private void next() {
        if(page >= lastPage()) { return; }
        page++;
        message.editMessageEmbeds(create()).complete();
    }

    private void prev() {
        if(page <= 0) { return; }
        page--;
        message.editMessageEmbeds(create()).complete();
    }

    @Override
    public List<Long> owningMessages() {
        return Collections.singletonList(message.getIdLong());
    }


    @Override
    public void onReactionRemove(MessageReactionRemoveEvent event) {
        if (event.getUser() == null) { return; }
        // Skipping the bot's own user keeps the two arrows added in the constructor from being
        // treated as clicks.
        if (event.getUser().getIdLong() == event.getJDA().getSelfUser().getIdLong()) { return; }
        if(event.getUser().getIdLong() != owner.getIdLong()) { return; }
        System.out.println("rem");
    }

    @Override
    public void onReactionAdd(MessageReactionAddEvent event) {
        if (event.getUser() == null) { return; }
        if (event.getUser().getIdLong() == event.getJDA().getSelfUser().getIdLong()) { return; }
        if(event.getUser().getIdLong() != owner.getIdLong()) { return; }
        try {
            String cp = event.getReaction().getReactionEmote().getEmoji();
            if(cp.equals(LEFT)) {
                prev();
            }
            if(cp.equals(RIGHT)) {
                next();
            }
        } catch (IllegalStateException e) {
            // reaction is a custom emote, not a unicode emoji
        }
        // Reached only for the owner's reactions, whatever emoji they used; the earlier returns
        // leave other users' reactions untouched.
        event.getReaction().removeReaction(event.getUser()).complete();
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
