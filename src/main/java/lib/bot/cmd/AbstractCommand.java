package lib.bot.cmd;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import lib.bot.management.PermissionManager;
import lib.bot.utils.Colors;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;

@SuppressWarnings("unused")
public abstract class AbstractCommand {
    private final String name, description;

    public AbstractCommand(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The command method
     *
     * @param messageContext the context of the message
     * @param command        the name of the called command
     * @param rawArgs        the raw arguments, without command
     * @param args           the args according to the {@link CommandHandler.CompilerType}
     * @return true if the usage message should be sent afterwards, false otherwise.
     */
    public abstract boolean onCommand(MessageReceivedEvent messageContext, String command, String rawArgs, List<String> args);

    /**
     * A method to check for permissions.
     *
     * @param pm             the PermissionManager
     * @param messageContext the context of the message
     * @param args           the args according to the {@link CommandHandler.CompilerType}
     * @return false if not allowed to execute it, true otherwise.
     * @apiNote <strong> You should call the PermissionManager#mayExecuteCommand method before you process the command here! </strong>
     */
    protected boolean hasPermission(PermissionManager pm, MessageReceivedEvent messageContext, List<String> args) {
        return true;
    }

    /**
     * The command aliases, ordered descending as view order in the lists.
     *
     * @return the command aliases
     */
    protected List<String> getAliases() {
        return new ArrayList<>();
    }

    /**
     * Returns the usage message.
     *
     * @return the usage message.
     */
    protected abstract String usageMessage();

    /**
     * Returns the example message.
     *
     * @return the example message.
     */
    protected abstract String examplesMessage();

    /**
     * Builds the command info message.
     *
     * @return the command info message.
     */
    protected MessageEmbed getCommandInfo(String masterCommand) {
        String usageMsg = usageMessage();
        String exampleMsg = examplesMessage();
        List<String> aliases = getAliases();
        EmbedBuilder eb = new EmbedBuilder()
                .setTitle("Help page for Command: " + name)
                .addField("Description", description, false)
                .setColor(Colors.INFO);
        if (usageMsg != null) {
            String usageText = usageMsg.replace("%c", masterCommand + " " + name);
            eb.addField("Usage", "```arm\n" + usageText + "```", false);
        }
        if (exampleMsg != null) {
            eb.addField("Example", "```arm\n" + examplesMessage().replace("%c", masterCommand + " " + name) + "```", false);
        }
        if (aliases != null && !aliases.isEmpty()) {
            eb.addField("Aliases", "```arm\n" + getAliases().stream().collect(Collectors.joining(", ", "", "")) + "```", false);
        }
        return eb.build();
    }

    /**
     * Returns the help message for the given command.
     *
     * @param masterCommand the master command, e.g. "!" or "/"
     * @return the command info.
     */
    public String getHelpMessage(String masterCommand) {
        if (usageMessage() == null) return "This command has no info text.";
        String help = "```arm\nUsage:\n";
        help += usageMessage().replace("%c", masterCommand + " " + name) + "\n\n";
        if (examplesMessage() != null) {
            help += "Example Usage:\n";
            help += examplesMessage().replace("%c", masterCommand + " " + name) + "\n\n";
        }
        String alias = "";
        if (!getAliases().isEmpty()) {
            alias += "Aliases: " + getAliases().toString().replaceAll("\\[", "").replaceAll("]", "");
            help += alias;
        }
        return help + "```";
    }

    /**
     * Returns the type the command was written for.
     *
     * @return the type
     */
    protected CommandType type() {
        return CommandType.PUBLIC;
    }

    private static List<String> getSimpleArgs(String rawArgs) {
        List<String> allMatches = new ArrayList<>();
        Matcher m = CommandHandler.RAW_PATTERN.matcher(rawArgs);
        while (m.find()) {
            allMatches.add(m.group());
        }
        return allMatches;
    }

    /**
     * The command types for easy management of command categories.
     */
    protected enum CommandType {
        /**
         * Allowed on both, DM and TEXT channels.
         *
         * @apiNote If a guild is used, its presence has to be checked.
         */
        ALL,
        /**
         * Allowed on TEXT channels.
         */
        PUBLIC,
        /**
         * Allowed on DM channels.
         */
        DIRECT_MESSAGE,
    }

    protected static void defaultMessage(String title, String desc, MessageReceivedEvent ctx, Color c) {
        System.out.println("Feedback: \nTitle: " + title + "\nDesc: " + desc + "\n");
        MessageEmbed embed = new EmbedBuilder()
                .setTitle(title)
                .setColor(c)
                .addField(new MessageEmbed.Field("", desc, false, true))
                .build();
        ctx.getChannel().sendMessageEmbeds(embed).queue();
    }

    protected static void errorMessage(String msg, MessageReceivedEvent ctx) {
        System.out.println("Command Error: \nMessage: " + msg + "\n");
        MessageEmbed embed = new EmbedBuilder()
                .setTitle("Command Error")
                .setColor(Colors.ERROR)
                .addField(new MessageEmbed.Field("", msg, false, true))
                .build();
        ctx.getChannel().sendMessageEmbeds(embed).queue();
    }
}
