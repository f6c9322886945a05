/*
 * A deprecated listener that keeps commands in a list and maps each lowercased name and alias to
 * the command's index. Its constructor always throws IllegalArgumentException, so instances cannot
 * be created through it. Message handling checks the prefix, takes the second space-separated word
 * as the command name, enforces the channel type and both permission checks, then compares the
 * argument count with an @Args annotation found by reflection.
 */
package lib.bot.cmd;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lib.bot.cmd.annotation.Args;
import lib.bot.management.PermissionManager;
import lib.bot.utils.Colors;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

/**
 * A command manager.
 *
 * @deprecated Use {@link lib.bot.cmd.CommandHandler} instead.
 */
@SuppressWarnings("deprecation")
@Deprecated
public final class CommandManager extends ListenerAdapter implements lib.bot.cmd.args.CommandCollection {
    /**
     * Lowercased name or alias to index in commandList; every alias shares its command's index,
     * which makes lookup case-insensitive.
     */
    private Map<String, Integer> availableCommands;
    private List<AbstractCommand> commandList;
    private static final Pattern QUOTE_PATTERN = Pattern.compile("((\")((?:[^\"]|\"\")*)\")|([^\\s\"]+)");
    private static final Pattern RAW_PATTERN = Pattern.compile("([^\\s]+)");

    private String masterCommand;
    private PermissionManager pm;

    public CommandManager(PermissionManager pm, String masterCommand, String botname) {
        throw new IllegalArgumentException("Do not use this class.");
    }

    @Override
    public void addCommand(AbstractCommand cmd) {
        // All collisions are found before anything is inserted, so a rejected command leaves list
        // and map unchanged; the message names the command even when only an alias collides.
        boolean err = false;
        String name = cmd.getName().toLowerCase(Locale.ROOT);
        if (availableCommands.containsKey(name)) err = true;
        for (String alias : cmd.getAliases())
            if (availableCommands.containsKey(alias.toLowerCase(Locale.ROOT))) {
                err = true;
                break;
            }
        if (err)
            throw new IllegalArgumentException("The command name " + name + " is already taken by another commands name or alias.");
        commandList.add(cmd);
        // Name collisions rule out a second insert of the same instance, so this is the new last
        // index, e.g. 3 after three earlier commands.
        int idx = commandList.lastIndexOf(cmd);
        availableCommands.put(name, idx);
        for (String alias : cmd.getAliases()) {
            availableCommands.put(alias.toLowerCase(Locale.ROOT), idx);
        }
    }

    public String getCommandHelp(String cmd) {
        cmd = cmd.toLowerCase(Locale.ROOT);
        AbstractCommand acmd = this.getCommandOrNull(cmd);
        if (acmd == null) return "Command not found.";
        return acmd.getHelpMessage(masterCommand);
    }

    public String getMasterCommand() {
        return masterCommand;
    }

    @Override
    public List<AbstractCommand> getCommands() {
        // Returns the field itself, so a caller changing this list would shift the indexes stored
        // in availableCommands.
        return commandList;
    }

    @Override
    public AbstractCommand getCommandOrNull(String cmd) {
        cmd = cmd.toLowerCase(Locale.ROOT);
        if (availableCommands.containsKey(cmd)) {
            int idx = availableCommands.get(cmd);
            if (idx >= 0 && idx < commandList.size())
                return commandList.get(idx);
        }
        return null;
    }

    private List<String> getArgs(String cmd, boolean useQuotes) {
        //Practically unlimited nesting of quotation marks. Every nested part has to start and end with a ". e.g. !hello "middle" "Mars with inner" "number 3""".
        List<String> allMatches = new ArrayList<>();
        Matcher m = (useQuotes ? QUOTE_PATTERN : RAW_PATTERN).matcher(cmd);
        while (m.find()) {
            allMatches.add(m.group());
        }
        // Every quote character is stripped, so doubled quotes do not become one literal quote: "a
        // ""b""" gives a b.
        if (useQuotes)
            allMatches = allMatches.stream().map(s -> s.replaceAll("\"", "")).collect(Collectors.toList());
        return allMatches;
    }

    @Override
    public void onMessageReceived(MessageReceivedEvent event) {
        if (event.isFromType(ChannelType.TEXT) || event.isFromType(ChannelType.PRIVATE)) {
            String cmd = event.getMessage().getContentRaw();
            // Only a startsWith check: with prefix ! the text !say passes, but it splits into one
            // word and gets the help embed.
            if (!cmd.startsWith(masterCommand)) {
                return;
            }
            List<String> args = new ArrayList<>();
            String[] split = cmd.split(" ");
            if (split.length <= 1) {
                showHelp(event);
                return;
            }
            // Example: ! Say hi gives Say, which matches say because lookup lowercases.
            String cmdname = split[1];
            AbstractCommand exe = this.getCommandOrNull(cmdname);
            if (exe == null) {
                showHelp(event);
                return;
            }
            cmd.replaceFirst(masterCommand + " " + cmdname, "");
            boolean allowedType = exe.type() == AbstractCommand.CommandType.ALL;
            if (!allowedType) {
                allowedType = exe.type() == AbstractCommand.CommandType.PUBLIC && event.getChannelType() == ChannelType.TEXT || exe.type() == AbstractCommand.CommandType.DIRECT_MESSAGE && event.getChannelType() == ChannelType.PRIVATE;
            }
            if (!allowedType) {
                return;
            }
            if (!pm.mayExecuteCommand(event.getGuild(), event.getMember())) {
                return;
            }
            // args is still the empty list created above, so this check and the count check below
            // both see zero arguments.
            if (!exe.hasPermission(pm, event, args)) {
                return;
            }

            try {
                // getMethod finds only a public method with exactly these three parameter types,
                // inherited ones included; the four-parameter onCommand of AbstractCommand does
                // not match, and without such a method the catch below prints the trace and ends
                // handling.
                Method m = exe.getClass().getMethod("onCommand", MessageReceivedEvent.class, String.class, List.class);
                Args arg = m.getAnnotation(Args.class);
                // Passes when min <= size <= max; with @Args(min = 0, max = 1), two arguments fail
                // and the info embed is sent.
                if (arg != null && !(arg.min() <= args.size() && arg.max() >= args.size())) {
                    String argst = arg.max() == arg.min() ? "" + arg.max() : arg.min() + " to " + arg.max();
                    event.getChannel().sendMessageEmbeds(exe.getCommandInfo(masterCommand)).queue();
                    return;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the four fields with the factor 31, counting a null field as 0.
        int result = availableCommands != null ? availableCommands.hashCode() : 0;
        result = 31 * result + (commandList != null ? commandList.hashCode() : 0);
        result = 31 * result + (masterCommand != null ? masterCommand.hashCode() : 0);
        result = 31 * result + (pm != null ? pm.hashCode() : 0);
        return result;
    }

    private void showHelp(MessageReceivedEvent event) {
        MessageEmbed embed = new EmbedBuilder()
                .setTitle("Unknown Command")
                .setColor(Colors.INFO)
                .addField("Command list available at", masterCommand + " help", true)
                .build();
        event.getChannel().sendMessageEmbeds(embed).queue();
    }

}
