/*
 * A stand-in for the Discord server, for trying a bot on this machine: HTTPS REST on 127.0.0.1:443
 * and a plain websocket gateway. One guild with #general, the bot, Human (the owner) and Guest.
 * Standard input is what the users do (see the README); every call of the bot is printed.
 */

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import net.dv8tion.jda.api.utils.data.DataArray;
import net.dv8tion.jda.api.utils.data.DataObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class DiscordStandIn extends WebSocketServer {
    static final String GUILD = "100", CHANNEL = "200", DM = "300", ROLE = "400", BOT = "1", HUMAN = "10", GUEST = "11";
    static final Map<String, String> NAMES = Map.of(BOT, "Bot", HUMAN, "Human", GUEST, "Guest");
    final Map<String, DataObject> messages = new HashMap<>();
    final Map<String, Set<String>> reactions = new HashMap<>();
    WebSocket gateway;
    long nextId = 1000, seq, lastCall = Long.MAX_VALUE;
    String latest = "0";

    DiscordStandIn() {
        super(new InetSocketAddress("127.0.0.1", 0));
    }

    public static void main(String[] args) throws Exception {
        char[] pass = args[1].toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(args[0]), pass);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        DiscordStandIn discord = new DiscordStandIn();
        discord.start();
        HttpsServer rest = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        rest.setHttpsConfigurator(new HttpsConfigurator(ssl));
        rest.createContext("/api/v9/", discord::rest);
        rest.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = ""; line != null; line = in.readLine()) {
            discord.waitQuiet();
            if (!line.isBlank()) discord.act(line.trim());
        }
        discord.waitQuiet();
        System.exit(0);
    }

    synchronized void waitQuiet() throws InterruptedException {
        while (System.currentTimeMillis() - lastCall < 1000 || gateway == null) wait(100);
    }

    static DataObject user(String id) {
        return DataObject.empty().put("id", id).put("username", NAMES.get(id)).put("discriminator", "0001").put("bot", id.equals(BOT));
    }

    static DataObject member(String id) {
        return DataObject.empty().put("user", user(id)).put("roles", id.equals(BOT) ? DataArray.empty().add(ROLE) : DataArray.empty());
    }

    synchronized void dispatch(String type, DataObject data) {
        lastCall = System.currentTimeMillis();
        gateway.send(DataObject.empty().put("op", 0).put("t", type).put("s", ++seq).put("d", data).toString());
    }

    DataObject event(String message) {
        return DataObject.empty().put("channel_id", messages.containsKey(message) ? messages.get(message).getString("channel_id") : CHANNEL)
                .put("message_id", message).put("guild_id", GUILD);
    }

    void react(boolean add, String who, String emoji, String message) {
        Set<String> users = reactions.computeIfAbsent(message + " " + emoji, k -> new HashSet<>());
        if (add ? users.add(who) : users.remove(who))
            dispatch(add ? "MESSAGE_REACTION_ADD" : "MESSAGE_REACTION_REMOVE", event(message).put("user_id", who)
                    .put("emoji", DataObject.empty().putNull("id").put("name", emoji)).put("member", member(who)));
    }

    void act(String line) {
        String who = line.startsWith("guest ") ? GUEST : HUMAN;
        String text = line.substring(who.equals(GUEST) ? 6 : 0);
        String[] w = text.split(" ");
        String target = w[w.length - 1].matches("\\d+") ? w[w.length - 1] : latest;
        System.out.println("> " + NAMES.get(who) + ": " + text);
        switch (w[0]) {
            case "react", "unreact" -> react(w[0].equals("react"), who, w[1], target);
            case "clear" -> {
                reactions.keySet().removeIf(k -> k.startsWith(target + " "));
                dispatch("MESSAGE_REACTION_REMOVE_ALL", event(target));
            }
            case "clearemoji" -> {
                reactions.remove(target + " " + w[1]);
                dispatch("MESSAGE_REACTION_REMOVE_EMOJI", event(target).put("emoji", DataObject.empty().put("name", w[1])));
            }
            case "delete" -> {
                dispatch("MESSAGE_DELETE", event(target).put("id", target));
                messages.remove(target);
            }
            default -> {
                boolean direct = w[0].equals("dm");
                DataObject msg = DataObject.empty().put("id", String.valueOf(nextId++)).put("author", user(who)).put("type", 0)
                        .put("content", direct ? text.substring(3) : text).put("mentions", DataArray.empty());
                dispatch("MESSAGE_CREATE", direct ? msg.put("channel_id", DM)
                        : msg.put("channel_id", CHANNEL).put("guild_id", GUILD).put("member", member(who)));
            }
        }
    }

    /**
     * The Authorization header is never read and no rate-limit headers are sent, unlike Discord,
     * which rejects requests without a valid bot token.
     */
    void rest(HttpExchange ex) throws java.io.IOException {
        String[] p = ex.getRequestURI().getPath().substring(8).split("/");
        String call = ex.getRequestMethod() + " " + (p.length > 4 ? p[0] + "/" + p[2] + "/" + p[4] : p.length > 2 ? p[0] + "/" + p[2] : p[0]);
        DataObject body = ex.getRequestMethod().matches("POST|PATCH") ? DataObject.fromJson(ex.getRequestBody()) : null;
        DataObject answer = null;
        synchronized (this) {
            lastCall = System.currentTimeMillis();
            switch (call) {
                case "GET gateway" -> answer = DataObject.empty().put("url", "ws://localhost:" + getPort());
                case "GET users" -> answer = NAMES.containsKey(p[1].replace("@me", BOT)) ? user(p[1].replace("@me", BOT))
                        : DataObject.empty().put("code", 10013).put("message", "Unknown User");
                case "POST channels/messages" -> {
                    latest = String.valueOf(nextId++);
                    // Any channel id in the path is accepted, where Discord answers an unknown
                    // channel with error 10003.
                    messages.put(latest, body.put("id", latest).put("channel_id", p[1]).put("author", user(BOT)).put("type", 0).put("mentions", DataArray.empty()));
                    answer = show("sends", latest, body);
                }
                case "PATCH channels/messages" -> answer = messages.containsKey(p[3]) ? show("edits", p[3], body)
                        : DataObject.empty().put("code", 10008).put("message", "Unknown Message");
                // An unknown message id still gets 204 and a delete event, where Discord answers
                // with error 10008.
                case "DELETE channels/messages" -> {
                    System.out.println("[bot] deletes message " + p[3]);
                    dispatch("MESSAGE_DELETE", event(p[3]).put("id", p[3]));
                    messages.remove(p[3]);
                }
                // Any emoji text is accepted, where Discord rejects an unknown emoji with error
                // 10014.
                case "PUT channels/messages/reactions", "DELETE channels/messages/reactions" -> {
                    String who = p[6].replace("@me", BOT);
                    boolean add = call.startsWith("PUT");
                    System.out.println("[bot] " + (add ? "adds " : "removes ") + p[5] + " of " + NAMES.get(who) + " on message " + p[3]);
                    react(add, who, p[5], p[3]);
                }
                // Unknown routes only print a line and answer 204, where Discord returns 404.
                default -> System.out.println("[bot] unknown call " + call);
            }
        }
        byte[] out = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        int status = answer == null ? 204 : answer.hasKey("code") ? 404 : 200;
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, status == 204 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    DataObject show(String verb, String id, DataObject body) {
        DataObject msg = messages.get(id);
        System.out.println("[bot] " + verb + " message " + id + " in " + (msg.getString("channel_id").equals(CHANNEL) ? "#general" : "a DM")
                + ": " + body.getString("content", ""));
        DataArray embeds = body.optArray("embeds").orElse(DataArray.empty());
        for (int i = 0; i < embeds.length(); i++) {
            DataObject e = embeds.getObject(i).put("type", "rich");
            System.out.println("  title: " + e.getString("title", ""));
            e.optArray("fields").ifPresent(f -> f.stream(DataArray::getObject).forEach(field ->
                    System.out.println("  field: " + field.getString("name") + " | " + field.getString("value").replace("\n", "\n    "))));
            e.optObject("footer").ifPresent(f -> System.out.println("  footer: " + f.getString("text")));
        }
        msg.put("embeds", embeds);
        return msg;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.send("{\"op\":10,\"d\":{\"heartbeat_interval\":41250}}");
    }

    /**
     * Identify is accepted without checking the token, where Discord closes the connection on a
     * bad one.
     */
    @Override
    public synchronized void onMessage(WebSocket conn, String text) {
        DataObject msg = DataObject.fromJson(text);
        switch (msg.getInt("op")) {
            case 1 -> conn.send("{\"op\":11}");
            // Every resume is refused with an invalid session, where Discord can resume a live
            // session.
            case 6 -> conn.send("{\"op\":9,\"d\":false}");
            case 2 -> {
                gateway = conn;
                DataArray channels = DataArray.empty().add(DataObject.empty().put("id", CHANNEL).put("type", 0).put("name", "general")
                        .put("position", 0).put("permission_overwrites", DataArray.empty()));
                DataArray roles = DataArray.empty()
                        .add(DataObject.empty().put("id", GUILD).put("name", "@everyone").put("position", 0).put("permissions", "104324673").put("color", 0))
                        .add(DataObject.empty().put("id", ROLE).put("name", "Bot").put("position", 1).put("permissions", "8192").put("color", 0));
                dispatch("READY", DataObject.empty().put("v", 9).put("user", user(BOT)).put("session_id", "s1").put("private_channels", DataArray.empty())
                        .put("guilds", DataArray.empty().add(DataObject.empty().put("id", GUILD).put("unavailable", true))));
                dispatch("GUILD_CREATE", DataObject.empty().put("id", GUILD).put("name", "Stand-in").put("owner_id", HUMAN).put("member_count", 3)
                        .put("afk_timeout", 300).put("threads", DataArray.empty()).put("emojis", DataArray.empty()).put("voice_states", DataArray.empty())
                        .put("roles", roles).put("channels", channels)
                        .put("members", DataArray.empty().add(member(BOT)).add(member(HUMAN)).add(member(GUEST))));
                System.out.println("Discord stand-in: the bot is logged in.");
            }
            default -> { }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
