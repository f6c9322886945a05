/*
 * Drives CommandHandler end to end with Mockito. A real handler, backed by an in-memory config,
 * gets a "root" collection of example subcommands. Each test pushes a fake message through
 * onMessageReceived and inspects the embeds sent back. The send helper builds fresh deep-stubbed
 * channel and event mocks on every call and keeps them in fields, so a test can verify calls
 * against the last event. Guild blocking is driven by writing the block key into the same
 * VolatileBotConfig that the handler's PermissionManager is built on.
 */
package lib.bot.cmd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import lib.bot.example.Subcommand;
import lib.bot.management.PermissionManager;
import lib.bot.persistence.InternalBotConfig;
import lib.bot.persistence.VolatileBotConfig;

import net.dv8tion.jda.api.Permission;
import net.dv8tion.jda.api.entities.ChannelType;
import net.dv8tion.jda.api.entities.Member;
import net.dv8tion.jda.api.entities.MessageChannel;
import net.dv8tion.jda.api.entities.MessageEmbed;
import net.dv8tion.jda.api.events.message.MessageReceivedEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class CommandHandlerTest {
    /**
     * Guild id returned by every fake event, and the scope the block test writes its key under.
     */
    private static final long GUILD = 42L;
    /**
     * Key the block test sets per guild and under id 0; the asserts expect admins to bypass a
     * per-guild block but not the one under 0.
     */
    private static final String BLOCK = "internal.global.block";

    private final VolatileBotConfig config = new VolatileBotConfig();
    /**
     * ".t" is the prefix and "Test" the bot name; the help title "Test Commands" is expected to be
     * built from that name.
     */
    private final CommandHandler handler = new CommandHandler(new PermissionManager(new InternalBotConfig(config)), ".t", "Test");
    /**
     * A spy, so tests can verify which arguments reach onCommand while the real Subcommand logic
     * still runs.
     */
    private final Subcommand sub = spy(new Subcommand("sub", "heh"));
    private final Member member = mock(Member.class);
    private final Member admin = mock(Member.class);
    private MessageChannel channel;
    private MessageReceivedEvent event;

    /**
     * JUnit creates a new instance for each test, so root and the spy are registered once per test
     * on a fresh handler. Only admin is stubbed to hold ADMINISTRATOR; member's mock answers
     * false.
     */
    @BeforeEach
    void wireAsExampleBot() {
        CommandCollection root = new CommandCollection("root", "a root command with sub commands");
        root.addCommand(sub);
        root.addCommand(new Subcommand("sub2", "heh"));
        root.addCommand(new Subcommand("sub3", "heh"));
        handler.addCommandToRoot(root);
        when(admin.hasPermission(Permission.ADMINISTRATOR)).thenReturn(true);
    }

    /**
     * Fresh mocks on each call mean a verify on channel only sees replies to this message.
     * atLeast(0) lets the verify pass when nothing was sent, so an empty list means the handler
     * stayed silent. isFromType answers true only for the given type; other types get the mock's
     * default false.
     */
    private List<MessageEmbed> send(String text, ChannelType type, Member author) {
        channel = mock(MessageChannel.class, RETURNS_DEEP_STUBS);
        event = mock(MessageReceivedEvent.class, RETURNS_DEEP_STUBS);
        when(event.getMessage().getContentRaw()).thenReturn(text);
        when(event.isFromType(type)).thenReturn(true);
        when(event.getChannelType()).thenReturn(type);
        when(event.getChannel()).thenReturn(channel);
        when(event.getMember()).thenReturn(author);
        when(event.getGuild().getIdLong()).thenReturn(GUILD);
        handler.onMessageReceived(event);
        ArgumentCaptor<MessageEmbed> sent = ArgumentCaptor.forClass(MessageEmbed.class);
        verify(channel, atLeast(0)).sendMessageEmbeds(sent.capture());
        return sent.getAllValues();
    }

    /**
     * Default case: an ordinary member writing in a guild text channel.
     */
    private List<MessageEmbed> send(String text) {
        return send(text, ChannelType.TEXT, member);
    }

    /**
     * Names as a set, so the assertion ignores field order.
     */
    private static Set<String> fieldNames(MessageEmbed embed) {
        return embed.getFields().stream().map(MessageEmbed.Field::getName).collect(Collectors.toSet());
    }

    /**
     * Help is expected to list itself and root as ".t <name>" on a single page.
     */
    @Test
    void helpListsTheRootCommands() {
        List<MessageEmbed> sent = send(".t help");
        assertEquals(1, sent.size());
        assertEquals("Test Commands", sent.get(0).getTitle());
        assertEquals(Set.of(".t help", ".t root"), fieldNames(sent.get(0)));
        assertEquals("Page 1/1", sent.get(0).getFooter().getText());
    }

    /**
     * The default compiler keeps quoted text together, so a "b c" gives two arguments. After
     * switching to SPACE it splits on every space and keeps the quote marks. rawArgs is the text
     * after the command name in both cases.
     */
    @Test
    void subCommandGetsItsArgumentsCompiled() {
        assertTrue(send(".t root sub a \"b c\"").isEmpty());
        verify(sub).onCommand(event, "sub", "a \"b c\"", List.of("a", "b c"));

        // Changes the compiler on this handler only; the next message in this test uses it.
        handler.setArgumentCompiler(CommandHandler.CompilerType.SPACE);
        send(".t root sub a \"b c\"");
        verify(sub).onCommand(event, "sub", "a \"b c\"", List.of("a", "\"b", "c\""));
    }

    /**
     * With no arguments the example Subcommand is expected to get its help page instead of a call
     * to onCommand.
     */
    @Test
    void tooFewArgumentsSendTheCommandsHelpPage() {
        List<MessageEmbed> sent = send(".t root sub");
        assertEquals("Help page for Command: sub", sent.get(0).getTitle());
        verify(sub, never()).onCommand(any(), any(), any(), any());
    }

    /**
     * A bare collection and an unknown subcommand name both fall back to listing the children. The
     * list is compared as a set because order is not assumed.
     */
    @Test
    void collectionWithoutKnownSubCommandListsItsSubCommands() {
        for (String text : List.of(".t root", ".t root nope")) {
            List<MessageEmbed> sent = send(text);
            assertEquals("Available Subcommands for root", sent.get(0).getTitle());
            String listed = sent.get(0).getFields().get(0).getValue();
            assertEquals(Set.of("sub", "sub2", "sub3"), Set.of(listed.split(", ")));
        }
    }

    /**
     * An unknown first word gets "Unknown Command". The prefix must open the message and be
     * followed by a space: "hello .t help" and ".thelp" get no reply.
     */
    @Test
    void unknownCommandAndMissingPrefix() {
        assertEquals("Unknown Command", send(".t nope").get(0).getTitle());
        assertTrue(send("hello .t help").isEmpty());
        assertTrue(send(".thelp").isEmpty());
    }

    /**
     * Private channels are ignored even for help.
     */
    @Test
    void channelTypeAndBlockedGuildsRestrictCommands() {
        assertTrue(send(".t help", ChannelType.PRIVATE, null).isEmpty());

        // A per-guild block silences a normal member, but the admin is still answered.
        config.setObject(GUILD, BLOCK, true);
        assertTrue(send(".t help").isEmpty());
        assertEquals(1, send(".t help", ChannelType.TEXT, admin).size());

        config.setObject(GUILD, BLOCK, false);
        // Once the guild block is cleared, a block stored under id 0 is expected to silence even
        // the admin.
        config.setObject(0L, BLOCK, true);
        assertTrue(send(".t help", ChannelType.TEXT, admin).isEmpty());
    }

    /**
     * This command returns true from onCommand, which the test expects to mean "show usage": a
     * Command Error embed whose usage has %c expanded to ".t fail".
     */
    @Test
    void commandAskingForItsUsageGetsTheErrorEmbed() {
        handler.addCommandToRoot(new AbstractCommand("fail", "always fails") {
            @Override
            public boolean onCommand(MessageReceivedEvent messageContext, String command, String rawArgs, List<String> args) {
                return true;
            }

            @Override
            protected String usageMessage() {
                return "%c <x>";
            }

            @Override
            protected String examplesMessage() {
                return null;
            }
        });
        List<MessageEmbed> sent = send(".t fail");
        assertEquals("Command Error", sent.get(0).getTitle());
        assertTrue(sent.get(0).getFields().get(0).getValue().contains("Usage:\n.t fail <x>"));
    }

    /**
     * HelpCommand is built directly. The "$" passed to getCommandInfo and getHelpMessage replaces
     * the handler's own prefix, and field 1 of the info embed holds the usage block.
     */
    @Test
    void usageTextTakesAPrefixWithADollarSign() {
        HelpCommand help = new HelpCommand("help", "Test", handler);
        assertEquals("```arm\n$ help (page) \nPrints available commands.```", help.getCommandInfo("$").getFields().get(1).getValue());
        assertTrue(help.getHelpMessage("$").startsWith("```arm\nUsage:\n$ help (page)"));
    }
}
