package lib.bot.utils;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides convenience for common {@link java.util.Date} and {@link java.util.Calendar} manipulations
 */
public class DateUtils {

    /**
     * Removes all smaller values (in comparison of the value of {@link Calendar#DAY_OF_MONTH}) than the day of month.
     * @param calendar to normalize
     */
    public static void normalize(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
    }

    /**
     * Compares two {@link Calendar}s if they have the same date value regarding days (in comparison to
     * {@link Calendar#DAY_OF_MONTH}, {@link Calendar#HOUR_OF_DAY}, etc) are not compared.
     * @param c1 to compare
     * @param c2 to compare
     * @return true, if both have the same value of {@link Calendar#DAY_OF_MONTH}, false otherwise
     */
    public static boolean sameDate(Calendar c1, Calendar c2) {
        c1 = (Calendar) c1.clone();
        c2 = (Calendar) c2.clone();
        normalize(c1);
        normalize(c2);

        return c1.getTimeInMillis() == c2.getTimeInMillis();
    }

    public static void main(String[] args) {
        String s = "1d27h3m";
        long p = DateUtils.parsePeriod(s);

        System.out.println(p);
        System.out.println(System.currentTimeMillis());

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(p);

        System.out.println("Now: " + LocalDateTime.now());

        LocalDateTime ldt = LocalDateTime.now().plus(p, ChronoUnit.MILLIS);

        DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
        System.out.println("Until: " + ldt);

        System.out.println("Duration: " + Duration.ofMillis(p));
    }

    private static final Pattern periodPattern = Pattern.compile("([0-9]+)([hdwmy])");

    /**
     * Parses a period. the following time formats are supported (case-insensitive):
     * <ul>
     *     <li>m: Minutes</li>
     *     <li>h: Hours (= 60m)</li>
     *     <li>d: Days (= 24h)</li>
     *     <li>w: Weeks (= 7d)</li>
     *     <li>y: Years</li>
     * </ul>
     * These can be used together and must be used with a number (e.g 1h5m).
     * Order does not matter, since it will parse the datetime of the point in time accordingly.
     * @param period to parse
     * @return timestamp when it will conclude
     */
    public static Long parsePeriod(String period) {
        if (period == null) return null;
        period = period.toLowerCase(Locale.ENGLISH);
        // the whole input has to consist of number/unit pairs
        if (!period.matches("([0-9]+[hdwmy])+")) throw new IllegalArgumentException("Invalid pattern");
        Matcher matcher = periodPattern.matcher(period);
        Instant instant = Instant.now();
        while (matcher.find()) {
            int num = Integer.parseInt(matcher.group(1));
            String typ = matcher.group(2);
            switch (typ) {
                case "m" -> instant = instant.plus(Duration.ofMinutes(num));
                case "h" -> instant = instant.plus(Duration.ofHours(num));
                case "d" -> instant = instant.plus(Duration.ofDays(num));
                case "w" -> instant = instant.plus(Period.ofWeeks(num));
                // an Instant cannot add years directly, so a zoned date-time is used
                case "y" -> instant = instant.atZone(ZoneOffset.UTC).plus(Period.ofYears(num)).toInstant();
                default -> {
                }
            }
        }

        return instant.toEpochMilli();
    }
}
