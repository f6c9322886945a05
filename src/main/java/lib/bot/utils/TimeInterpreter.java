/*
 * Turns a user time spec into epoch milliseconds in the system default zone and never returns a
 * time before now. "A" is followed by an absolute date and time in the form given by
 * ABSOLUTE_FORMAT, and "R" by days:hours:minutes added to the current time. Past results, unknown
 * prefixes and caught parse errors all fall back to the current time.
 */
package lib.bot.utils;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class TimeInterpreter {

    private static final DateTimeFormatter ABSOLUTE_FORMAT = DateTimeFormatter.ofPattern("'A'yyyy-MM-dd','HH:mm");

    public static long convertRelativeOrAbsolute(String s) {
        try {
            if(s.startsWith("A")) {
                LocalDateTime datetime = LocalDateTime.parse(s, ABSOLUTE_FORMAT);
                // A date already in the past is clamped to now, not rejected.
                if (datetime.isBefore(LocalDateTime.now())) {
                    return LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                return datetime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            }
            if(s.startsWith("R")) {
                // For example, "R1:2:30" becomes "1:2:30" and then means now plus 1 day, 2 hours
                // and 30 minutes.
                s = s.replaceFirst("R", "");
                String[] split = s.split(":");
                // A spec with anything other than three parts, such as "R5:10", throws here; the
                // exception is caught below and yields now.
                if(split.length != 3) {
                    throw new ParseException("Wrong format: dd:HH:mm", 0);
                }
                LocalDateTime date = LocalDateTime.now();
                date = date.plusDays(Integer.parseInt(split[0]));
                date = date.plusHours(Integer.parseInt(split[1]));
                date = date.plusMinutes(Integer.parseInt(split[2]));

                // Negative parts such as "R-1:0:0" land in the past and are clamped to now here.
                if (date.isBefore(LocalDateTime.now())) {
                    return LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                }
                return date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

            }
        } catch (ParseException | NumberFormatException | DateTimeParseException e) {
            e.printStackTrace();
        }
        return LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
