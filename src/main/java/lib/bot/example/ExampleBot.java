/*
 * Starts a demo bot on an in-memory config, wiring a permission manager and a command handler with
 * prefix ".t" into a JDA listener, then registers a "root" command holding three Subcommand
 * instances.
 */
package lib.bot.example;

import java.io.IOException;

import javax.security.auth.login.LoginException;

import lib.bot.BotInitializer;
import lib.bot.cmd.CommandCollection;
import lib.bot.cmd.CommandHandler;
import lib.bot.management.PermissionManager;
import lib.bot.persistence.IBotConfig;
import lib.bot.persistence.InternalBotConfig;
import lib.bot.persistence.VolatileBotConfig;

import net.dv8tion.jda.api.JDABuilder;

public class ExampleBot {
    public static void main(String[] args) throws IOException, LoginException, InterruptedException {
        IBotConfig internalConfig = new VolatileBotConfig();
        InternalBotConfig internalBotConfig = new InternalBotConfig(internalConfig);
        PermissionManager permissionManager = new PermissionManager(internalBotConfig);
        // The handler asks the permission manager before running commands, so it must be built
        // after it.
        CommandHandler commandHandler = new CommandHandler(permissionManager, ".t", "Test");

        JDABuilder builder = BotInitializer.initWithToken(true);
        builder.addEventListeners(commandHandler);
        // awaitReady blocks until the connection is ready; the command tree is added only after
        // that, while the handler already receives events.
        builder.build().awaitReady();

        // Each child takes the name and description passed to its constructor.
        CommandCollection subCommands = new CommandCollection("root", "a root command with sub commands");
        subCommands.addCommand(new Subcommand("sub","heh"));
        subCommands.addCommand(new Subcommand("sub2","heh"));
        subCommands.addCommand(new Subcommand("sub3","heh"));
        commandHandler.addCommandToRoot(subCommands);
    }
}
