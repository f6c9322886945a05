package lib.bot.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * An emoji is interpreted as a byte stored in a string.
 * It is used to compare emojies, which have to be transformed into a unique identifiable string
 * NOT included are emoji custom identifiers (= custom emojies by users per guild/server)
 * These are normally very long strings which has to be preprocessed using {@link EmojiUtility#isCustomEmoji(String)}
 */
public class EmojiUtility {

    private static final HashSet<List<Byte>> AVAILABLE_EMOJIES = new HashSet<>();//normately byteArray is not applicable for list!

    public static void load() {
        try {
            final InputStream in = EmojiUtility.class.getClassLoader().getResourceAsStream("emoji/emojies.txt");
            if (in == null) {
                throw new NullPointerException();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                try {
                    String[] bs = line.split(" ");
                    List<Byte> b = new ArrayList<>();
                    for (String s : bs) {
                        b.add((byte) Integer.parseInt(s, 16));
                    }
                    AVAILABLE_EMOJIES.add(b);
                } catch (NumberFormatException ignored) {
                }
            }
            bufferedReader.close();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        System.out.println("Loaded " + AVAILABLE_EMOJIES.size() + " emojies.");
    }

    @Deprecated
    public static String randomEmoji() {
        return "\uD83C\uDDE7";
    }

    /**
     * Requires a well formatted emoji. For custom emojies use {@link EmojiUtility#isCustomEmoji(String)}.
     * @param emoji to verify
     * @return false, if it is not in the emoji table
     */
    public static boolean isValidEmoji(String emoji) {
        if (emoji == null) return false;
        byte[] b = EmojiUtility.emojiToByteArray(emoji);
        List<Byte> obj = new ArrayList<>();
        for (byte value : b) {
            obj.add(value);
        }
        System.out.println(EmojiUtility.emojiToHexArray(emoji));
        System.out.println(obj);
        return AVAILABLE_EMOJIES.contains(obj);
    }

    /**
     * Checks if the emote is a custom emote with the format: {emote_name}+{':'}+{emote_id}
     * An emote id is an unchangeable unique identifier for an discord object (in this case an emoji).
     * @param emoji to check
     * @return false, if not in the format or an emote id could not be parsed
     */
    public static boolean isCustomEmoji(String emoji) {
        //Example: <:pencil:761526434149433364>
        if (emoji.startsWith("<") && emoji.endsWith(">")) {
            emoji = emoji.substring(1, emoji.length() - 1);
            System.out.println(emoji);
            String[] p = emoji.split(":");
            if (p.length != 3) return false;
            System.out.println(p.length);
            String num = p[2];
            for (char c : num.toCharArray()) {
                if (!Character.isDigit(c)) return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static void main(String[] args) {
        String emoteMsg = "<:pencil:761526434149433364>";
        String emojiMsg = "\uD83C\uDDE7";
        String emojiReaction = "\uD83C\uDDE7";
        String emoteReaction = "pencil:761526434149433364";
        System.out.println("t " + isCustomEmoji("<:BOBBUS:816694759053459477>"));
        System.out.println("f " + isCustomEmoji(""));
        System.out.println("f " + isCustomEmoji("<>"));
        System.out.println("f " + isCustomEmoji("<d>"));

        String s = "😀";
        String hex = EmojiUtility.emojiToHexArray(s);
        String by = EmojiUtility.hexArrayToEmoji(hex);
        System.out.println(hex);
        System.out.println(by);

        System.out.println(hexToByte(null));
        System.out.println(hexToByte(""));
        System.out.println(hexToByte("0a"));
    }

    /**
     * Pass emojies once in here to use it in the bot configuration
     * @param emoji to handle
     * @return formatted emoji in a class to convert emojies into the right format
     */
    public static FormattedEmoji getFormattedEmoji(String emoji) {
        return new FormattedEmoji(emoji);
    }

    /**
     * Looks up a hexadecimal digit and returns its value.
     * @param hexDigit A hexadecimal character (0-9, a-f).
     * @return An int between 0 and 15, corresponding to the given digit.
     * @throws IllegalArgumentException if the given character is not a valid hexadecimal digit.
     */
    static int toDigit(char hexDigit) {
        int digit = Character.digit(hexDigit, 16);
        if (digit == -1) {
            throw new IllegalArgumentException(
                    "Invalid Hexadecimal Character: " + hexDigit);
        }
        return digit;
    }

    static String byteToHex(byte num) {
        char[] hexDigits = new char[2];
        hexDigits[0] = Character.forDigit((num >> 4) & 0xF, 16);
        hexDigits[1] = Character.forDigit((num & 0xF), 16);
        return new String(hexDigits);
    }

    static byte hexToByte(String hexString) {
        if (hexString == null || hexString.length() < 1) return 0;
        int firstDigit = toDigit(hexString.charAt(0));
        int secondDigit = hexString.length() < 2 ? 0 : toDigit(hexString.charAt(1));
        return (byte) ((firstDigit << 4) + secondDigit);
    }

    static String emojiToHexArray(String s) {
        if (s == null) return null;
        byte[] b = s.getBytes(StandardCharsets.UTF_16);
        StringBuilder x = new StringBuilder();
        for (byte b1 : b) {
            String hex = EmojiUtility.byteToHex(b1);
            x.append(" ").append(hex);
        }
        return x.toString().replaceFirst(" ", "");
    }

    static byte[] emojiToByteArray(String s) {
        if (s == null) return null;
        return s.getBytes(StandardCharsets.UTF_16);
    }

    static String hexArrayToEmoji(String s) {
        byte[] b = EmojiUtility.hexArrayToByteArray(s);
        if (b == null) return null;
        return new String(b, StandardCharsets.UTF_16);
    }

    static byte[] hexArrayToByteArray(String emoji) {
        if (emoji == null) return null;
        String[] x = emoji.split(" ");
        byte[] b = new byte[x.length];
        for (int i = 0; i < x.length; i++) {
            b[i] = EmojiUtility.hexToByte(x[i]);
        }
        return b;
    }
}
