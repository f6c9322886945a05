/*
 * Listens for messages in text and private channels and dispatches those starting with the
 * configured prefix to commands in a root collection, which always holds a help command. The
 * prefix is stripped, the first space-separated word selects the command, and the rest is
 * tokenized with the pattern of the current compiler type. A command runs only after it matches
 * the channel type and passes the manager's global check, its own permission check and argument
 * validation; if it then returns true and has usage text, that help text is sent as an embed.
 */
package lib.bot.cmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lib.bot.cmd.annotation.ArgsAnnotationProcessor;
import lib.bot.management.PermissionManager;
import lib.bot.utils.Colors;

import net.dv8tion.jda.api.EmbedBuilder;
import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;
import net.dv8tion.jda.api.hooks.ListenerAdapter;

@SuppressWarnings("unused")
public class CommandHandler extends ListenerAdapter {
    public static final Pattern RAW_PATTERN = Pattern.compile("([^\\s]+)");
    /**
     * A match is either a double-quoted run in which a doubled quote stands for one literal quote,
     * or a run of characters that are neither whitespace nor quotes. Example: say "a ""b"" c" d
     * yields say, "a ""b"" c" and d.
     */
    public static final Pattern QUOTE_PATTERN = Pattern.compile("((\")((?:[^\"]|\"\")*)\")|([^\\s\"]+)");
    private final CommandCollection rootCommands;
    private final String masterCommand;
    private final PermissionManager pm;
    /**
     * Read on every message, so a change through setArgumentCompiler applies to all later
     * messages.
     */
    private CompilerType usedPattern = CompilerType.QUOTES;

    public enum CompilerType {QUOTES, SPACE}

    /**
     * The default command fallback handler. Redirects all messages having the 'masterCommand' as prefix
     * to their corresponding subcommand. e.g. "! say hello world and universe" <br/>
     * will call the 'say' subcommand, placed under the command handler 'root', prefixed with !.
     *
     * @param masterCommand the master command, like a bot prefix, e.g. '!' or '/'
     */
    public CommandHandler(PermissionManager pm, String masterCommand, String botname) {
        this.rootCommands = new CommandCollection(masterCommand, "");
        this.pm = pm;
        this.masterCommand = masterCommand;
        // Registered as help, the name that showHelp points users to.
        this.addCommandToRoot(new HelpCommand("help", botname, this));
    }

    /**
     * Sets the compiler type for registered commands.
     *
     * @param type the type, should not be null.
     */
    public void setArgumentCompiler(CompilerType type) {
        Objects.requireNonNull(type);
        usedPattern = type;
    }

    public void addCommandToRoot(AbstractCommand cmd) {
        this.rootCommands.addCommand(cmd);
    }

    public List<AbstractCommand> getCommands() {
        return this.rootCommands.getCommands();
    }

    public String getMasterCommand() {
        return masterCommand;
    }

    private List<String> getCompiledArgs(String cmd) {
        List<String> allMatches = new ArrayList<>();
        Pattern p = usedPattern == CompilerType.SPACE ? RAW_PATTERN : QUOTE_PATTERN;
        Matcher m = p.matcher(cmd);
        while (m.find()) {
            allMatches.add(m.group());
        }
        if (usedPattern == CompilerType.SPACE)
            return allMatches;
        // Quoted tokens lose their outer quotes and doubled quotes collapse, so "a ""b"" c"
        // becomes a "b" c; unquoted tokens stay as they are.
        return allMatches.stream().map(s -> s.startsWith("\"") ? s.substring(1, s.length() - 1).replace("\"\"", "\"") : s).collect(Collectors.toList());
    }

    public void onMessageReceived(MessageReceivedEvent event) {
        if (event.isFromType(ChannelType.TEXT) || event.isFromType(ChannelType.PRIVATE)) {
            String cmd = event.getMessage().getContentRaw();
            // The prefix must be followed by a space or be the whole message; with prefix ! the
            // text !say is ignored, while ! say runs say.
            if (!cmd.startsWith(masterCommand + " ") && !cmd.equals(masterCommand)) {
                return;
            }
            System.out.println("Started with master: " + cmd);
            // Pattern.quote keeps regex characters in the prefix literal; only the first
            // occurrence is removed.
            cmd = cmd.replaceFirst(Pattern.quote(masterCommand), "").trim();
            System.out.println("raw without master: " + cmd);
            String[] split = cmd.split(" ");
            if (split.length <= 0) {
                showHelp(event);
                return;
            }
            // A bare prefix leaves an empty string, whose split gives one empty name; no command
            // matches it, so the help embed below is sent.
            String cmdname = split[0];
            System.out.println("cmdname: " + cmdname);
            AbstractCommand exe = rootCommands.getCommandOrNull(cmdname);
            if (exe == null) {
                System.out.println("Not a command: " + cmdname);
                showHelp(event);
                return;
            }
            // Example: say hello world leaves hello world as raw args, which are then tokenized.
            String rawArgs = cmd.replaceFirst(cmdname, "").trim();
            System.out.println("raw args: " + rawArgs);
            List<String> args = getCompiledArgs(rawArgs);
            boolean cmdNotForAllTypes = exe.type() != AbstractCommand.CommandType.ALL;
            boolean cmdPublicButCallFromDM = exe.type() == AbstractCommand.CommandType.PUBLIC && event.getChannelType() != ChannelType.TEXT;
            boolean cmdPrivateButCallFromElsewhere = exe.type() == AbstractCommand.CommandType.DIRECT_MESSAGE && event.getChannelType() != ChannelType.PRIVATE;
            // ALL runs anywhere, PUBLIC only in text channels and DIRECT_MESSAGE only in private
            // channels; a mismatch, like the permission refusals below, ends handling without a
            // reply.
            if (cmdNotForAllTypes && (cmdPrivateButCallFromElsewhere || cmdPublicButCallFromDM)) {
                return;
            }
            if (!pm.mayExecuteCommand(event.getGuild(), event.getMember())) {
                return;
            }
            if (!exe.hasPermission(pm, event, args)) {
                return;
            }
            if (!ArgsAnnotationProcessor.checkValidArgs(exe, args)) {
                // Invalid arguments send the command's info embed with the prefix filled into
                // usage and examples, and the command is not run.
                event.getChannel().sendMessageEmbeds(exe.getCommandInfo(masterCommand)).queue();
                return;
            }
            if (exe.onCommand(event, split[0], rawArgs, args)) {
                //should the usage message be send off?
                if (exe.usageMessage() != null) {
                    MessageEmbed embed = new EmbedBuilder()
                            .setTitle("Command Error")
                            .setColor(Colors.INFO)
                            .addField(new MessageEmbed.Field("Help Message", exe.getHelpMessage(masterCommand), false, true))
                            .build();
                    event.getChannel().sendMessageEmbeds(embed).queue();
                }
            }
        }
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
