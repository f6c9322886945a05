/*
 * Lists the handler's registered commands as a paged embed, five per page, each shown as prefix
 * plus name with its description; an optional argument picks the page.
 */
package lib.bot.cmd;

import java.util.List;

import lib.bot.cmd.annotation.Args;
import lib.bot.utils.Colors;
import lib.bot.utils.ListEmbed;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;

@SuppressWarnings("deprecation")
public final class HelpCommand extends AbstractCommand {

    private final CommandHandler commandHandler;
    private final String botname;

    /**
     * Creates a new help command.
     *
     * @param name    the help command alias
     * @param botname the botname
     */
    public HelpCommand(String name, String botname, CommandHandler commandHandler) {
        super(name, "Get the list of all commands.");
        this.commandHandler = commandHandler;
        this.botname = botname;
    }

    private MessageEmbed.Field format(AbstractCommand cmd) {
        return new MessageEmbed.Field(commandHandler.getMasterCommand() + " " + cmd.getName(), cmd.getDescription(), false, true);
    }


    @Override
    @Args(min = 0, max = 1)
    public boolean onCommand(MessageReceivedEvent messageContext, String command, String rawArgs, List<String> args) {
        int page = 0;
        if (args.size() == 1) {
            try {
                // Turns the 1-based page the user types into a 0-based index, e.g. 2 becomes 1;
                // text that is not a number keeps page 0.
                page = Integer.parseInt(args.get(0)) - 1;
            } catch (NumberFormatException ignored) {
            }
        }
        EmbedBuilder eb = ListEmbed.createPage(page, 5, commandHandler.getCommands(), this::format);
        eb.setColor(Colors.INFO);
        eb.setTitle(botname + " Commands");
        messageContext.getChannel().sendMessageEmbeds(eb.build()).queue();
        // False, so the handler sends no usage message afterwards.
        return false;
    }

    @Override
    public String usageMessage() {
        // %c becomes the prefix and name, e.g. ! help (page).
        return "%c (page) \n" +
                "Prints available commands.";
    }

    @Override
    public String examplesMessage() {
        return null;
    }
}
