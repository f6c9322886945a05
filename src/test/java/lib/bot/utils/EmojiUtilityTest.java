/*
 * Checks EmojiUtility's emoji table, custom-emoji detection and format conversions, plus the
 * LetterEmotes index mapping. load() is called first in the table test because isValidEmoji is
 * expected to depend on the loaded table.
 */
package lib.bot.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class EmojiUtilityTest {

    @Test
    void loadedTableKnowsEmojiAndSequences() {
        EmojiUtility.load();
        assertTrue(EmojiUtility.isValidEmoji("😀"));
        assertTrue(EmojiUtility.isValidEmoji("🇩🇪"));
        // A multi-codepoint joined sequence is expected to count as one valid emoji, as is a flag
        // pair. Null gives false rather than an exception.
        assertTrue(EmojiUtility.isValidEmoji("👩\u200D💻"));
        assertFalse(EmojiUtility.isValidEmoji("a"));
        assertFalse(EmojiUtility.isValidEmoji(null));
    }

    @Test
    void customEmojiFormat() {
        // Only the full "<:name:id>" shape is accepted. Empty text, "<>" and "<d>" are rejected.
        assertTrue(EmojiUtility.isCustomEmoji("<:pencil:761526434149433364>"));
        assertFalse(EmojiUtility.isCustomEmoji(""));
        assertFalse(EmojiUtility.isCustomEmoji("<>"));
        assertFalse(EmojiUtility.isCustomEmoji("<d>"));
    }

    @Test
    void formattedEmojiConvertsBetweenFormats() {
        FormattedEmoji emoji = EmojiUtility.getFormattedEmoji("😀");
        assertEquals("fe ff d8 3d de 00", emoji.getAsciiFormat());
        // Feeding the ascii format back in yields the original emoji again, so that format can be
        // stored and converted back.
        FormattedEmoji fromAscii = EmojiUtility.getFormattedEmoji(emoji.getAsciiFormat());
        assertEquals("😀", fromAscii.getReactionFormat());
        assertEquals("😀", fromAscii.getMessageFormat());

        // A custom emote written as "name:id" keeps that form for ascii and reactions; only the
        // message form wraps it in "<:" and ">".
        FormattedEmoji emote = EmojiUtility.getFormattedEmoji("pencil:761526434149433364");
        assertEquals("pencil:761526434149433364", emote.getAsciiFormat());
        assertEquals("pencil:761526434149433364", emote.getReactionFormat());
        assertEquals("<:pencil:761526434149433364>", emote.getMessageFormat());
    }

    @Test
    void letterEmotesIndexAndLetterAreInverse() {
        // Letters map to indexes 0 to 25 both ways. A non-letter gives -1, and indexes outside 0
        // to 25 give null.
        assertEquals(0, LetterEmotes.getIndexOfByBytes("🇦"));
        assertEquals(25, LetterEmotes.getIndexOfByBytes("🇿"));
        assertEquals("🇿", LetterEmotes.getLetter(25).getBytes());
        assertEquals("🇦", LetterEmotes.getLetter(LetterEmotes.getIndexOfByBytes("🇦")).getBytes());
        assertEquals(-1, LetterEmotes.getIndexOfByBytes("a"));
        assertNull(LetterEmotes.getLetter(-1));
        assertNull(LetterEmotes.getLetter(26));
    }
}
