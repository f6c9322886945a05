/*
 * Renders a user as name#discriminator, optionally fetching the user by id first.
 * formatUserByRetrieve blocks the calling thread until that fetch completes.
 */
package lib.bot.utils;

import net.dv8tion.jda.api.JDA;
import net.dv8tion.jda.api.entities.User;

public class UserFormat {

    public static String formatUser(User u) {
        return u.getName() + "#" + u.getDiscriminator();
    }

    public static String formatUserByRetrieve(JDA jda, long id) {
        return formatUser(jda.retrieveUserById(id).complete());
    }
}
