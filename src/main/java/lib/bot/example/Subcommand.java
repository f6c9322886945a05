/*
 * Example command that prints its raw argument string and parsed list to standard output; its Args
 * annotation admits one to five arguments, and it returns false with null usage and example texts.
 */
package lib.bot.example;

import java.util.List;

import lib.bot.cmd.AbstractCommand;
import lib.bot.cmd.annotation.Args;

import net.dv8tion.jda.api.events.message.MessageReceivedEvent;

public class Subcommand extends AbstractCommand {
    public Subcommand(String name, String description) {
        super(name, description);
    }

    @Override
    @Args(min = 1, max = 5)
    public boolean onCommand(MessageReceivedEvent event, String label, String rawArgs, List<String> args) {
        System.out.println("Command raw args: '"+rawArgs+"'");
        System.out.println("args compiled   : "+args);
        return false;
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
