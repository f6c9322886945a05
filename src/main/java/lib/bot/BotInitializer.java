package lib.bot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.dv8tion.jda.api.JDABuilder;

public class BotInitializer {

    /**
     * Reads the token from the resources/token.txt file and creates the JDA
     * builder from it. In the token file, the first line shall represent the
     * production token and the second line a debugging token, e.g. from a private server.
     *
     * @param debug if set, the second token will be used from the token file.
     * @return the builder to create the bot.
     * @throws IOException              if the file could not be read.
     * @throws IllegalArgumentException if the file doesn't exist in the resource folder
     * @throws IllegalStateException    if there is no first line.
     */
    public static JDABuilder initWithToken(boolean debug) throws IOException {
        InputStream in = BotInitializer.class.getResourceAsStream("/token.txt");
        if (in == null)
            throw new IllegalArgumentException("Token file not found. Put the token file in the main resources folder");
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String token = reader.readLine();
        String debugToken = reader.readLine();
        if (token == null || token.isBlank())
            throw new IllegalStateException("There has to be a token in the first line of the token file.");
        if (debugToken == null || debugToken.isBlank()) {
            debugToken = token;
            System.err.println("Warning: Using default token for debugging. Add a second line in the token.txt file to specify a debug token.");
        }
        return JDABuilder.createDefault(debug ? debugToken : token);
    }

}
