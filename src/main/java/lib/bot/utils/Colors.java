package lib.bot.utils;

import java.awt.Color;

/**
 * Represents commonly used colors for message embeds
 */
public class Colors {
    /**
     * Color for an error message.
     */
    public static final Color ERROR = new Color(0xB53836);
    /**
     * Color for an warning message.
     */
    public static final Color WARNING = new Color(0xCCB72F);
    /**
     * Color for an success message.
     */
    public static final Color SUCCESS = new Color(0x3AAB72);
    /**
     * Color for an information message.
     */
    public static final Color INFO = new Color(0x7289DA);
}
