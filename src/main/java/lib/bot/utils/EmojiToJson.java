/*
 * Converts a semicolon-separated emoji list read from a fixed local path into lines of
 * space-separated hex bytes, written to another fixed path. Only lines whose second field mentions
 * "fully-qualified" and holds exactly one '#' are kept.
 */
package lib.bot.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

//This converts the emoji sequence list
//to an rough byte storable format
public class EmojiToJson {

    public static void main(String[] args) throws IOException {
        File f = new File("C:\\bb.txt");
        File g = new File("C:\\emojies.txt");
        List<String> l = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        for (String s : l) {
            if (s.startsWith("#")) continue;
            String[] c = s.split(";");
            if (c.length != 2 || !c[1].contains("fully-qualified")) continue;
            String em = c[1];
            c = em.split("#");
            if (c.length != 2) continue;
            em = c[1];
            // The text after '#' starts with a space; dropping it and cutting at the next space
            // keeps only the first token, e.g. " X E1 name" becomes "X".
            em = em.replaceFirst(" ", "");
            em = em.substring(0, em.indexOf(" "));
            // Uses the same UTF-16 byte form that EmojiUtility compares against when checking
            // emojis.
            out.append(EmojiUtility.emojiToHexArray(em)).append("\n");
        }
        Files.write(g.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }
}
