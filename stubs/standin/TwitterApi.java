package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Twitter API that templetes/TwitterHelper and TwitterHelpershare reach through
 * twitter4j: a small HTTP server on this machine's loopback (a free port) answering the OAuth 1.0a
 * request_token, authenticate (the sign-in page: it redirects to the app's callback with a verifier,
 * or with "denied" when built not to sign in) and access_token steps, and the REST calls the app
 * makes: users/show, statuses/update, friendships/create, in the shapes twitter4j parses. It keeps
 * one account (id and name given to it), checks the consumer key and the tokens it issued (not the
 * signatures), and records the statuses and follows it receives. twitter4j is pointed at it with its
 * own twitter4j.* system properties ({@link #properties()}).
 */
public class TwitterApi {

    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    public final List<String> statuses = new CopyOnWriteArrayList<>();
    public final List<String> follows = new CopyOnWriteArrayList<>();
    private final Map<String, String> callbacks = new ConcurrentHashMap<>();   // request token -> callback
    private final Map<String, String> verifiers = new ConcurrentHashMap<>();   // request token -> verifier
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>(); // access token -> secret
    private final HttpServer server;
    private final String consumerKey;
    private final long userId;
    private final String userName;
    private final boolean signIn;

    /** port: 0 for a free one; signIn: whether the sign-in page lets the user in (false: the user cancels). */
    public TwitterApi(int port, String consumerKey, long userId, String userName, boolean signIn) throws IOException {
        this.consumerKey = consumerKey;
        this.userId = userId;
        this.userName = userName;
        this.signIn = signIn;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The twitter4j.* system properties that point twitter4j at this server. */
    public Properties properties() {
        String base = "http://localhost:" + port() + "/";
        Properties p = new Properties();
        p.setProperty("twitter4j.restBaseURL", base + "1.1/");
        p.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
        p.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
        p.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
        p.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
        return p;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        // the OAuth header's values join the query and form values (oauth_callback and oauth_verifier come in the form)
        String header = ex.getRequestHeaders().getFirst("Authorization");
        for (Matcher m = PARAM.matcher(header == null ? "" : header); m.find(); ) {
            params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
        }
        if (path.startsWith("/oauth/authenticate") || path.startsWith("/oauth/authorize")) {
            String token = params.get("oauth_token");
            String callback = token == null ? null : callbacks.get(token);
            if (callback == null) {
                send(ex, 401, "text/plain", "unknown request token");
                return;
            }
            String query = "?oauth_token=" + token;
            if (signIn) {
                verifiers.put(token, UUID.randomUUID().toString());
                query += "&oauth_verifier=" + verifiers.get(token);
            } else {
                query = "?denied=" + token;
            }
            ex.getResponseHeaders().set("Location", callback + query);
            send(ex, 302, "text/html", "");
            return;
        }
        if (!consumerKey.equals(params.get("oauth_consumer_key"))) {
            send(ex, 401, "application/json", error(32, "Could not authenticate you."));
        } else if (path.equals("/oauth/request_token") && params.containsKey("oauth_callback")) {
            String token = UUID.randomUUID().toString();
            callbacks.put(token, params.get("oauth_callback"));
            send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret="
                    + UUID.randomUUID() + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/access_token")) {
            String token = params.get("oauth_token");
            String verifier = params.get("oauth_verifier");
            if (token == null || verifier == null || !verifier.equals(verifiers.remove(token))) {
                send(ex, 401, "text/plain", "Invalid request token.");
                return;
            }
            String access = userId + "-" + UUID.randomUUID();
            accessTokens.put(access, UUID.randomUUID().toString());
            send(ex, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + accessTokens.get(access)
                    + "&user_id=" + userId + "&screen_name=" + URLEncoder.encode(userName, "UTF-8"));
        } else if (!accessTokens.containsKey(String.valueOf(params.get("oauth_token")))) {
            send(ex, 401, "application/json", error(89, "Invalid or expired token."));
        } else if (path.equals("/1.1/users/show.json") && String.valueOf(userId).equals(params.get("user_id"))) {
            send(ex, 200, "application/json", user(userId, userName).toString());
        } else if (path.equals("/1.1/statuses/update.json") && "POST".equals(ex.getRequestMethod())) {
            statuses.add(params.get("status"));
            JsonObject status = new JsonObject();
            status.addProperty("id", statuses.size());
            status.addProperty("id_str", String.valueOf(statuses.size()));
            status.addProperty("text", params.get("status"));
            status.add("user", user(userId, userName));
            send(ex, 200, "application/json", status.toString());
        } else if (path.equals("/1.1/friendships/create.json") && "POST".equals(ex.getRequestMethod())) {
            String name = params.containsKey("screen_name") ? params.get("screen_name") : params.get("user_id");
            follows.add(name);
            send(ex, 200, "application/json", user(1000L + follows.size(), name).toString());
        } else {
            send(ex, 404, "application/json", error(34, "Sorry, that page does not exist."));
        }
    }

    private static JsonObject user(long id, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("id_str", String.valueOf(id));
        user.addProperty("name", name);
        user.addProperty("screen_name", name);
        return user;
    }

    private static String error(int code, String message) {
        return "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}";
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
