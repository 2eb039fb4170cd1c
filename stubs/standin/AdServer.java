package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's ad server (the host ads/Ads_SplashActivity posts to): a small HTTP server on
 * this machine's loopback that answers {@code prank_adservice/getalladswithadid.php} with the JSON the
 * splash reads ({@code success}, {@code is_ad_screen_active}, {@code ad_data}) and counts the posts to
 * {@code prank_adservice/updatedownloadcount.php}. It holds no ads: every answer is made from the
 * settings it is built with. The app's URL has no port, so it listens on 80 and a run maps the
 * app's host name to the loopback with the JVM's {@code jdk.net.hosts.file} (see README).
 */
public class AdServer {

    /** The ad_data keys Ads_SplashActivity reads. */
    static final String[] AD_KEYS = {"f_native_ad_id1", "f_native_ad_id2", "f_interstial_ad_id1",
            "f_interstial_ad_id2", "f_banner_ad_id", "g_reward_ad_id", "g_native_ad_id1", "g_native_ad_id2",
            "g_interstial_ad_id1", "g_interstial_ad_id2", "g_banner_ad_id", "start_app_id"};

    /** The package names posted to each path, in order. */
    public final List<String> adRequests = new CopyOnWriteArrayList<>();
    public final List<String> downloads = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /**
     * success: the answer's "success" (1 sends the ad data); adScreenActive: "is_ad_screen_active";
     * idPrefix: each ad id is this prefix followed by its key.
     */
    public AdServer(int port, final int success, final String adScreenActive, final String idPrefix) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/prank_adservice/getalladswithadid.php", ex -> {
            adRequests.add(packageName(ex));
            StringBuilder answer = new StringBuilder("{\"success\":" + success);
            if (success == 1) {
                answer.append(",\"is_ad_screen_active\":").append(quote(adScreenActive)).append(",\"ad_data\":{");
                for (String key : AD_KEYS) {
                    answer.append(key.equals(AD_KEYS[0]) ? "" : ",").append(quote(key)).append(':').append(quote(idPrefix + key));
                }
                answer.append('}');
            }
            send(ex, answer.append('}').toString());
        });
        server.createContext("/prank_adservice/updatedownloadcount.php", ex -> {
            downloads.add(packageName(ex));
            send(ex, "{\"success\":1}");
        });
        server.start();
    }

    /** Runs the stand-in on its own: java -cp target/classes standin.AdServer [success] [is_ad_screen_active] [id prefix] */
    public static void main(String[] args) throws IOException {
        new AdServer(80, args.length > 0 ? Integer.parseInt(args[0]) : 1, args.length > 1 ? args[1] : "NO",
                args.length > 2 ? args[2] : "local-");
    }

    public void stop() {
        server.stop(0);
    }

    private static String packageName(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith("packagename=")) {
                return URLDecoder.decode(pair.substring(12), "UTF-8");
            }
        }
        return "";
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange ex, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
