/*
 * Builds one page of a list as an embed of fields, clamping the page number into range. For
 * example, 10 values, 4 per page and page 5 give lastPage (10-1)/4 = 2, so page becomes 2, indexes
 * 8 and 9 are shown and the footer reads "Page 3/3".
 */
package lib.bot.utils;

import java.util.List;
import java.util.function.Function;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.MessageEmbed;

public class ListEmbed {

    public static <T> EmbedBuilder createPage(int page, int entriesPerPage, List<T> values, Function<T, MessageEmbed.Field> formatter) {
        if (page < 0) { page = 0; }
        // An empty list gives (-1)/entriesPerPage, which truncates to 0, so there is always at least
        // one page; entriesPerPage of 0 throws ArithmeticException.
        int lastPage = Math.max(0, (values.size() - 1) / entriesPerPage);
        if (page > lastPage) { page = lastPage; }
        int from = entriesPerPage * page;
        int to = entriesPerPage * (page + 1);
        EmbedBuilder eb = new EmbedBuilder();
        for (int idx = from; idx < to && idx < values.size(); idx++) {
            eb.addField(formatter.apply(values.get(idx)));
        }
        eb.setFooter("Page " + (page + 1) + "/" + (lastPage + 1));
        // The builder is returned unbuilt so the caller can add more before building.
        return eb;
    }

}
