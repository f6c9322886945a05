/*
 * Groups a command's attributes, usage explanation text and a required permission.
 */
package lib.bot.cmd.args;

import java.util.List;

import net.dv8tion.jda.api.Permission;

public class Usage {
    private List<CommandAttribute<?>> attributes;
    private String usageExplanation;
    private Permission permission;
}
