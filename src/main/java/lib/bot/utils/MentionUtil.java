/*
 * Treats two mention strings as equal after rewriting every "<@!" to "<@", so both mention forms
 * of one id match.
 */
package lib.bot.utils;

public class MentionUtil {

    public static boolean mentions(String text, String mentioned) {
        return mentionsDefault(text).equals(mentionsDefault(mentioned));
    }

    private static String mentionsDefault(String text) {
        return text.replaceAll("<@!", "<@");
    }
}
