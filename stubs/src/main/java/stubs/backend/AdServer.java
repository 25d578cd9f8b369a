// Stand-in for the library's SSP and campaign ad service and its tracking pixels, for tests and the
// example. Not the real service.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /ssp.php and /api/campaign-get-assets take the ad request's form pairs and answer an ad built
 * from them, or no fill when the request names no app (bundle or hashapp) or its bidfloor is above
 * MAX_BID. The ad echoes format, gives idn from idnetwork and bid from the floor, a page with a link
 * to /click, a tag (/video) for a video (format 3, or video=1) and a pixel on /pixel. /pixel, /click
 * and /video answer 200.
 */
final class AdServer {

    /**
     * The most this stand-in pays.
     */
    private static final double MAX_BID = 5.0;

    private AdServer() {
    }

    static void register(HttpServer server, final BackendServer backend) {
        final HttpHandler ads = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                final String ad = ad(pairs(backend.receive(exchange)), backend.baseUrl());
                BackendServer.reply(exchange, 200, "application/json", ad.getBytes("UTF-8"));
            }
        };
        server.createContext("/ssp.php", ads);
        server.createContext("/api/campaign-get-assets", ads);
        final HttpHandler ok = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.receive(exchange);
                BackendServer.reply(exchange, 200, "text/plain", new byte[0]);
            }
        };
        server.createContext("/pixel", ok);
        server.createContext("/click", ok);
        server.createContext("/video", ok);
    }

    private static String ad(Map<String, String> pairs, String base) {
        final double floor = Double.parseDouble(value(pairs, "bidfloor", "0"));
        if ((value(pairs, "bundle", "").isEmpty() && value(pairs, "hashapp", "").isEmpty()) || floor > MAX_BID) {
            return "{\"status\":\"ko\",\"code\":\"no_fill\"}";
        }
        final String format = value(pairs, "format", "1");
        final String idn = value(pairs, "idnetwork", "1");
        final String query = "?idn=" + idn + "&format=" + format;
        final boolean video = "3".equals(format) || "1".equals(pairs.get("video"));
        final String tag = video ? base + "/video" + query : "";
        final String html = "<html><body>" + (video ? "<video src='" + tag + "' autoplay></video>" : "")
                + "<a href='" + base + "/click" + query + "'>Ad " + idn + "</a></body></html>";
        return "{\"status\":\"ok\",\"format\":" + format + ",\"idn\":" + idn + ",\"bid\":" + floor
                + ",\"html\":\"" + html + "\",\"tag\":\"" + tag + "\",\"pixel\":[\"" + base + "/pixel" + query + "\"]}";
    }

    /**
     * An empty or "null" value counts as missing.
     */
    private static String value(Map<String, String> pairs, String key, String missing) {
        final String value = pairs.get(key);
        return value == null || value.isEmpty() || "null".equals(value) ? missing : value;
    }

    private static Map<String, String> pairs(String body) throws IOException {
        final Map<String, String> pairs = new HashMap<>();
        for (String pair : body.split("&")) {
            final String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                pairs.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return pairs;
    }
}
