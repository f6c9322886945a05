/*
 * Reads the Args annotation from the command's public onCommand(MessageReceivedEvent, String,
 * String, List) method by reflection and checks the argument list size against its bounds.
 */
package lib.bot.cmd.annotation;

import java.lang.reflect.Method;
import java.util.List;

import lib.bot.cmd.AbstractCommand;

import net.dv8tion.jda.api.events.message.MessageReceivedEvent;

public class ArgsAnnotationProcessor {

    public static boolean checkValidArgs(AbstractCommand cmd, List<String> argsNew) {
        try {
            Method m = cmd.getClass().getMethod("onCommand", MessageReceivedEvent.class, String.class, String.class, List.class);
            Args arg = m.getAnnotation(Args.class);
            // A command without Args accepts any number of arguments.
            if (arg == null)
                return true;
            // Both bounds are inclusive: with min 1 and max 5, sizes 1 to 5 pass, while 0 or 6
            // fail.
            if (arg.min() <= argsNew.size() && arg.max() >= argsNew.size())
                return true;
            String argst = arg.max() == arg.min() ? "" + arg.max() : arg.min() + " to " + arg.max();
            //TODO unused vars
            return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // A command without that public method fails the check.
            return false;
        }
    }
}
