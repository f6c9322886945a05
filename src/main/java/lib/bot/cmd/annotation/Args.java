package lib.bot.cmd.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An annotation to verify the count of arguments passed to a command.
 * If the amount of given arguments is outside the given range, the argument check fails.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Args {

    /**
     * The lower limit of the amount of raw splits.
     *
     * @return the lower limit of the amount of raw splits.
     */
    int min();

    /**
     * The upper limit of the amount of raw splits.
     *
     * @return the upper limit of the amount of raw splits.
     */
    int max();
}
