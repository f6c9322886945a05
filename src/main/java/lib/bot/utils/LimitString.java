/*
 * Cuts text to at most maxSize characters; null and short text pass through, while a negative
 * maxSize makes substring throw.
 */
package lib.bot.utils;

public class LimitString {

    public static String strinkToSize(String text, int maxSize) {
        if (text == null) { return null; }
        if (text.length() > maxSize) {
            return text.substring(0, maxSize);
        } else {
            return text;
        }
    }
}
