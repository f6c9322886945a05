package lib.bot.utils;

import java.util.regex.Pattern;

/**
 * Utility for formatted emojies: Allows the bot to save emojies/emotes in different formats.
 * Allowed formats are:
 * <ul>
 *     <li>: Emoji</li>
 *     <li>: Custom emoji/emote</li>
 * </ul>
 */
public class FormattedEmoji {
    private static final Pattern P1 = Pattern.compile("[\\s\\S]+[:][\\d]+");//mypic:7879231354922414
    private static final Pattern P2 = Pattern.compile("[<][:][\\s\\S]+[:][\\d]+[>]");//<:mypic:7879231354922414>
    private static final Pattern P3 = Pattern.compile("[a-fA-F0-9]+");//BFA (hex emoji)
    private String emoji;
    private String emote;

    /**
     * Specify an emote here first.
     * use getters to get correct format
     * emotes are in the format name:id
     * @param emoji to replace
     */
    FormattedEmoji(String emoji) {
        if (P1.matcher(emoji).matches()) {//pure emote
            this.emote = emoji;
        } else if (P2.matcher(emoji).matches()) {//emote in reaction
            this.emote = emoji.substring(2, emoji.length()-1);
        } else if (P3.matcher(emoji.replaceAll(" ", "")).matches()) {
            this.emoji = emoji;
        } else {
            this.emoji = EmojiUtility.emojiToHexArray(emoji);
        }
    }

    /**
     * Returns as an emote
     * @return name:id_of_emote
     */
    public String getAsciiFormat() {
        return emoji == null ? emote : emoji;
    }

    /**
     * Returns in an reactable format
     * @return unicode or emote id
     */
    public String getReactionFormat() {
        return emoji == null ? emote : EmojiUtility.hexArrayToEmoji(emoji);
    }

    /**
     * Returns in an usable as message
     * @return unicode or formatted emote
     */
    public String getMessageFormat() {
        return emoji == null ? "<:" + emote + ">" : EmojiUtility.hexArrayToEmoji(emoji);
    }
}
