/*
 * Groups subcommands under one name and acts itself as a command, so a collection can be
 * registered wherever a command can. When invoked, the first compiled argument picks a subcommand
 * from the map, the remaining arguments are checked and handed to it, and the permission check is
 * forwarded to that same subcommand with the same trimmed list. A missing or unknown subcommand
 * name gets a reply listing the available names.
 */
package lib.bot.cmd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.bot.cmd.annotation.ArgsAnnotationProcessor;
import lib.bot.management.PermissionManager;
import lib.bot.utils.Colors;
import lib.bot.utils.StringUtils;

import net.dv8tion.jda.api.events.message.MessageReceivedEvent;

@SuppressWarnings({"unused", "deprecation"})
public class CommandCollection extends AbstractCommand {

    // Keyed by the exact, case-sensitive command name only; aliases are not entered, and adding a
    // second command with the same name replaces the first.
    protected final Map<String, AbstractCommand> commandList = new HashMap<>();

    /**
     * Creates a new command collection
     *
     * @param name        the name of the collection
     * @param description the description of the collection
     */
    public CommandCollection(String name, String description) {
        super(name, description);
    }

    @Override
    public boolean onCommand(MessageReceivedEvent messageContext, String command, String rawArgs, List<String> args) {
        AbstractCommand cmd = getCommandOrNull(args);
        if (cmd == null) {
            invalidCommand(messageContext);
            // Returning true asks the caller for a usage message, but CommandHandler sends one
            // only when usageMessage is non-null, and it is null here unless a subclass overrides
            // it.
            return true;
        }
        String cmdname = args.get(0);
        List<String> argsNew = new ArrayList<>(args.subList(1, args.size()));
        if (!ArgsAnnotationProcessor.checkValidArgs(cmd, argsNew)) {
            messageContext.getChannel().sendMessageEmbeds(cmd.getCommandInfo("")).queue();
            return false;
        }
        // Drops the first occurrence of the subcommand name from the raw text, e.g. "say hello
        // world" becomes "hello world"; the subcommand's return value is discarded, so no usage
        // message follows it.
        cmd.onCommand(messageContext, cmdname, rawArgs.replaceFirst(cmdname, "").trim(), argsNew);
        System.out.println(cmdname);
        System.out.println(argsNew);
        return false;
    }

    private AbstractCommand getCommandOrNull(List<String> args) {
        if (args.size() == 0)
            return null;
        String cmdname = args.get(0);
        return commandList.get(cmdname);
    }

    @Override
    protected boolean hasPermission(PermissionManager pm, MessageReceivedEvent messageContext, List<String> args) {
        AbstractCommand cmd = getCommandOrNull(args);
        if (cmd == null) return true; //if null -> error message. Doesn't need permission
        return cmd.hasPermission(pm, messageContext, new ArrayList<>(args.subList(1, args.size())));
    }

    private void invalidCommand(MessageReceivedEvent me) {
        defaultMessage("Available Subcommands for " + this.getName(), StringUtils.formatList(commandList.keySet()), me, Colors.INFO);
    }

    public void addCommand(AbstractCommand command) {
        commandList.put(command.getName(), command);
    }

    public AbstractCommand getCommandOrNull(String cmd) {
        return commandList.get(cmd);
    }

    public List<AbstractCommand> getCommands() {
        return new ArrayList<>(commandList.values());
    }

    @Override
    public String getHelpMessage(String masterCommand) {
        if (usageMessage() == null) return "This command has no info text.";
        String help = "```arm\nSubcommands:\n";
        help += StringUtils.formatList(commandList.keySet());
        return help + "```";
    }

    @Override
    protected String usageMessage() {
        return null;
    }

    @Override
    protected String examplesMessage() {
        return null;
    }
}
