/*
 * Covers static helpers: period and date parsing, relative and absolute time specs, two table
 * renderers, paged list embeds and string utilities. Several results depend on the wall clock, so
 * those are compared with assertNear instead of exact equality.
 */
package lib.bot.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.stream.IntStream;

import net.dv8tion.jda.api.entities.MessageEmbed;

import org.junit.jupiter.api.Test;

class UtilsTest {
    private static final long HOUR = 3_600_000L;

    /**
     * Tolerates under 5000 ms of drift between computing the expected value and the call under
     * test.
     */
    private static void assertNear(long expected, long actual) {
        assertTrue(Math.abs(expected - actual) < 5_000, expected + " vs " + actual);
    }

    @Test
    void parsePeriodAndSameDate() {
        // "1d2h" is 24 + 2 = 26 hours from now, and unit letters are case-insensitive.
        assertNear(System.currentTimeMillis() + 26 * HOUR, DateUtils.parsePeriod("1d2h"));
        assertNear(System.currentTimeMillis() + 26 * HOUR, DateUtils.parsePeriod("1D2H"));
        // A year is expected to follow the calendar in UTC, so the expected value comes from
        // LocalDateTime.plusYears rather than a fixed day count.
        long year = LocalDateTime.now(ZoneOffset.UTC).plusYears(1).toInstant(ZoneOffset.UTC).toEpochMilli();
        assertNear(year, DateUtils.parsePeriod("1y"));
        // Trailing text throws IllegalArgumentException, while null input returns null.
        assertThrows(IllegalArgumentException.class, () -> DateUtils.parsePeriod("1d x"));
        assertNull(DateUtils.parsePeriod(null));

        // sameDate compares only the day and must leave its arguments untouched, so kept is still
        // at hour 1 afterwards.
        GregorianCalendar kept = new GregorianCalendar(2024, 0, 1, 1, 0);
        assertTrue(DateUtils.sameDate(kept, new GregorianCalendar(2024, 0, 1, 23, 59)));
        assertEquals(1, kept.get(Calendar.HOUR_OF_DAY));
        assertFalse(DateUtils.sameDate(new GregorianCalendar(2024, 0, 1, 23, 59), new GregorianCalendar(2024, 0, 2, 0, 1)));
    }

    @Test
    void timeInterpreterNeverGoesBeforeNow() {
        long now = System.currentTimeMillis();
        // "R1:2:30" is 1 day, 2 hours and 30 minutes, that is 26 hours plus half an hour.
        assertNear(now + 26 * HOUR + HOUR / 2, TimeInterpreter.convertRelativeOrAbsolute("R1:2:30"));
        long absolute = LocalDateTime.of(2099, 1, 2, 3, 4).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(absolute, TimeInterpreter.convertRelativeOrAbsolute("A2099-01-02,03:04"));
        // Past dates, an impossible month or day, a relative spec with two parts and an unknown
        // prefix are all expected to fall back to now.
        for (String spec : List.of("A2000-01-01,00:00", "A2099-13-45,00:00", "R5:10", "X1:2:3")) {
            assertNear(now, TimeInterpreter.convertRelativeOrAbsolute(spec));
        }
    }

    @Test
    void tablesPadTheirCells() {
        // Each column is padded to its widest cell: widths 2 ("ab") and 3 ("efg"). Empty and null
        // input give no lines.
        assertEquals(List.of("┌──┬───┐", "│ab│c  │", "├──┼───┤", "│d │efg│", "└──┴───┘"),
                AsciiTable.generateTable(List.of(List.of("ab", "c"), List.of("d", "efg"))));
        assertTrue(AsciiTable.generateTable(List.of()).isEmpty());
        assertTrue(AsciiTable.generateTable(null).isEmpty());

        // Each row prints as pipe-separated cells, so an empty row is just "|".
        assertEquals("|a|b|\n|\n", SimpleTable.print(List.of(List.of("a", "b"), List.of())));
        // main writes to System.out, so output is redirected into a buffer and the original stream
        // is restored in finally, even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            SimpleTable.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("|" + " |".repeat(13) + "Hallo|", printed.toString().split("\n")[1]);
    }

    @Test
    void listEmbedClampsThePage() {
        List<Integer> values = IntStream.range(0, 10).boxed().toList();
        // Page 5 is out of range for 10 items at 4 per page and is clamped to the last page, 3 of
        // 3, holding #8 and #9.
        MessageEmbed page = ListEmbed.createPage(5, 4, values, i -> new MessageEmbed.Field("#" + i, "", false)).build();
        assertEquals(List.of("#8", "#9"), page.getFields().stream().map(MessageEmbed.Field::getName).toList());
        assertEquals("Page 3/3", page.getFooter().getText());
        List<Integer> none = new ArrayList<>();
        // An empty list still reports one page, and the mapper is never needed.
        assertEquals("Page 1/1", ListEmbed.createPage(0, 4, none, i -> null).build().getFooter().getText());
    }

    @Test
    void textHelpers() {
        // StringUtils cuts "hello" to 3 characters. LimitString leaves shorter text as is and
        // passes null through.
        assertEquals("hel", StringUtils.strinkToSize("hello", 3));
        assertEquals("hi", LimitString.strinkToSize("hi", 3));
        assertNull(LimitString.strinkToSize(null, 3));
        assertEquals("a, b", StringUtils.formatList(List.of("a", "b")));
        assertEquals("", StringUtils.formatList(List.of()));
        // The "<@!id>" and "<@id>" mention forms are expected to match the same user.
        assertTrue(MentionUtil.mentions("<@!1>", "<@1>"));
    }
}
