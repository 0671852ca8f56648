// Stand-in for the push module's server, written for local runs and tests: the endpoints of
// in.netcore.smartechfcm (util/UrlBuilder) that a first run reaches. It answers as the server of a panel
// that has expired, always, so the module switches itself off after its first registration.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /pn_register and /app_activity take the form field data (the event's JSON); pn_register
 * answers panelStatus 0 (expired). GET /getnotifications answers pulling off (at a frequency of 30
 * minutes, not the module's default 15), with nothing to pull.
 * GET /inappactivity/(appid).json answers no rules ("[]"). Another app id than the data file's
 * &lt;smartech appid&gt; gets 404.
 */
public final class SmartechStub {

    /** One request the module sent: its path, its query (GET) and the JSON of its data field (POST). */
    public static final class Request {
        public final String path;
        public final Map<String, String> query;
        public final String json;

        Request(String path, Map<String, String> query, String json) {
            this.path = path;
            this.query = query;
            this.json = json;
        }

        @Override
        public String toString() {
            return path + (json != null ? " " + json : " " + query);
        }
    }

    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private final StubState state;

    SmartechStub(StubServer server, StubState state) {
        this.state = state;
        RECEIVED.clear();
        server.route("/pn_register", this::event);
        server.route("/app_activity", this::event);
        server.route("/getnotifications", this::pull);
        server.route("/inappactivity/", this::rules);
    }

    // ---- static accessors for tests in the same JVM ----

    /** Every request of the module since the server (re)started, oldest first. */
    public static List<Request> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** The requests to one path (e.g. "pn_register"), oldest first. */
    public static List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : received()) if (request.path.equals(path)) found.add(request);
        return found;
    }

    // ---- HTTP ----

    private void event(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (!(path.equals("pn_register") || path.equals("app_activity")) || !exchange.getRequestMethod().equals("POST")) {
            send(exchange, 404, "not found");
            return;
        }
        String data = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("data");
        RECEIVED.add(new Request(path, Collections.<String, String>emptyMap(), data));
        send(exchange, 200, path.equals("pn_register") ? "{\"status\":\"success\",\"panelStatus\":0}" : "{\"status\":\"success\"}");
    }

    private void pull(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        RECEIVED.add(new Request("getnotifications", query, null));
        if (!appId().equals(query.get("appid")))
            send(exchange, 404, "unknown app");
        else
            send(exchange, 200, "{\"pa_enable\":0,\"pa_freq\":30,\"notifications\":[]}");
    }

    private void rules(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/inappactivity/".length());
        RECEIVED.add(new Request("inappactivity", Collections.singletonMap("file", file), null));
        if (!file.equals(appId() + ".json"))
            send(exchange, 404, "not found");
        else
            send(exchange, 200, "[]");
    }

    private String appId() {
        synchronized (state) {
            return state.section("smartech").get("appid", "");
        }
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
