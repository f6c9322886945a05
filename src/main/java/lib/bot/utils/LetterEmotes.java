/*
 * Maps letters to emote entries held in a fixed list whose positions are the lookup key. The
 * static block fills the list once, at class load, in the order of the names it gives,
 * regional_indicator_a through regional_indicator_z. getIndexOfByBytes turns an emote's text into
 * a position, and getLetter turns a position back into the stored entry. The two methods are
 * inverses for the 26 stored entries. Nothing ever adds or removes entries after class load.
 */
package lib.bot.utils;

import java.util.ArrayList;
import java.util.List;

public class LetterEmotes {

    /**
     * Insertion order is the contract: the entry added first is index 0 and the last is index 25,
     * so reordering the static block changes every index both lookups return.
     */
    private static final List<DiscordEmote> REGIONAL_INDICATOR_EMOTES = new ArrayList<>();

    static {
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDE6", ":regional_indicator_a:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDE7", ":regional_indicator_b:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDE8", ":regional_indicator_c:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDE9", ":regional_indicator_d:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDEA", ":regional_indicator_e:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDEB", ":regional_indicator_f:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDEC", ":regional_indicator_g:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDED", ":regional_indicator_h:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDEE", ":regional_indicator_i:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDEF", ":regional_indicator_j:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF0", ":regional_indicator_k:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF1", ":regional_indicator_l:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF2", ":regional_indicator_m:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF3", ":regional_indicator_n:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF4", ":regional_indicator_o:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF5", ":regional_indicator_p:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF6", ":regional_indicator_q:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF7", ":regional_indicator_r:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF8", ":regional_indicator_s:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDF9", ":regional_indicator_t:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDFA", ":regional_indicator_u:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDFB", ":regional_indicator_v:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDFC", ":regional_indicator_w:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDFD", ":regional_indicator_x:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDFE", ":regional_indicator_y:"));
        REGIONAL_INDICATOR_EMOTES.add(new DiscordEmote("\uD83C\uDDFF", ":regional_indicator_z:"));
    }

    /**
     * Scans the entries in order and returns the position of the first one whose getBytes() value
     * equals s. It returns -1 for null or for text matching no entry, so callers must check for -1
     * before passing the result to getLetter.
     */
    public static int getIndexOfByBytes(String s) {
        if(s == null) {
            return -1;
        }
        for(int i = 0; i < REGIONAL_INDICATOR_EMOTES.size(); i++) {
            if(s.equals(REGIONAL_INDICATOR_EMOTES.get(i).getBytes())) {
                return i;
            }
        }
        return -1;
    }

    public static DiscordEmote getLetter(int idx) {
        // Valid indexes are 0 to size-1, which is 0 to 25 here; anything else, including -1 from a
        // failed lookup, yields null instead of an exception.
        if(idx < 0 || idx > REGIONAL_INDICATOR_EMOTES.size() - 1) {
            return null;
        }
        return REGIONAL_INDICATOR_EMOTES.get(idx);
    }
}
