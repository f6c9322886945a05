/*
 * Pairs a name with an attribute value of type T.
 */
package lib.bot.cmd.args;

public class CommandAttribute<T> {
    private String name;
    private T attributeType;
}
