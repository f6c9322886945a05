/*
 * Holds text helpers: truncation to a maximum length and comma-joining of collections.
 * formatObjectList converts each element with toString, so a null element throws, then delegates
 * to formatList.
 */
package lib.bot.utils;

import java.util.Collection;
import java.util.stream.Collectors;

public class StringUtils {

    public static String strinkToSize(String text, int maxSize) {
        if (text == null) { return null; }
        if (text.length() > maxSize) {
            return text.substring(0, maxSize);
        } else {
            return text;
        }
    }

    public static String formatObjectList(Collection<Object> list) {
        return formatList(list.stream().map(Object::toString).collect(Collectors.toList()));
    }

    public static String formatList(Collection<String> list) {
        // ["a","b"] becomes "a, b"; an empty collection becomes "".
        return list.stream()
                .collect(Collectors.joining(", ", "", ""));
    }
}
