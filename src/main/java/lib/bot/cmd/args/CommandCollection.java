/*
 * Contract for a set of commands that can be added, looked up by string and listed.
 */
package lib.bot.cmd.args;

import java.util.List;

import lib.bot.cmd.AbstractCommand;

public interface CommandCollection {
    void addCommand(AbstractCommand cmd);
    AbstractCommand getCommandOrNull(String str);
    List<AbstractCommand> getCommands();
}
