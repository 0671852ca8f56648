// Stand-in for the push module's server, written for local runs and tests: the event endpoints of
// in.netcore.smartechfcm (f/UrlBuilder), the pull of queued pushes and the in-app rules file, every
// reply computed from the data file's <smartech> section.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import stubserver.StubState.Row;

/**
 * POST /pn_register, /pn_login, /pn_logout, /app_activity, /app_activity_ngn, /pn_deliver, /pn_open,
 * /pn_reply take the form field data (the event's JSON); a path named in the section's failing list
 * answers 500, pn_register answers the section's panelStatus. GET /getnotifications hands out the
 * pushes whose trids the pull list names, once, with pa_enable and pa_freq. GET
 * /inappactivity/(appid).json lists the rules the inapp list names ("[]" for none; 404 for another
 * app). Pushes are the section's push rows; attributes become JSON strings ("true"/"false" booleans),
 * carousel, actionButton and filter rows arrays, other child rows objects.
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

    private static final List<String> EVENTS = Arrays.asList("pn_register", "pn_login", "pn_logout",
            "app_activity_ngn", "app_activity", "pn_deliver", "pn_open", "pn_reply");
    private static final List<String> ARRAYS = Arrays.asList("carousel", "actionButton", "filter");
    private static final List<Request> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private final StubState state;

    SmartechStub(StubServer server, StubState state) {
        this.state = state;
        RECEIVED.clear();
        for (String path : EVENTS) server.route("/" + path, this::event);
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

    /** The push with this trid as the server sends it (the data of an FCM message, or an entry of the pull). */
    public static String push(String trid) {
        StubState state = StubServer.state();
        synchronized (state) {
            return json(push(state, trid), "http://localhost:" + StubServer.port());
        }
    }

    // ---- HTTP ----

    private void event(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (!EVENTS.contains(path) || !exchange.getRequestMethod().equals("POST")) {
            send(exchange, 404, "not found");
            return;
        }
        String data = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("data");
        RECEIVED.add(new Request(path, Collections.<String, String>emptyMap(), data));
        synchronized (state) {
            Row section = state.section("smartech");
            if (list(section, "failing").contains(path))
                send(exchange, 500, "{\"status\":\"error\"}");
            else if (path.equals("pn_register"))
                send(exchange, 200, "{\"status\":\"success\",\"panelStatus\":" + section.get("panelStatus", "1") + "}");
            else
                send(exchange, 200, "{\"status\":\"success\"}");
        }
    }

    private void pull(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        RECEIVED.add(new Request("getnotifications", query, null));
        StringBuilder reply = new StringBuilder();
        synchronized (state) {
            Row section = state.section("smartech");
            if (!section.get("appid", "").equals(query.get("appid"))) {
                send(exchange, 404, "unknown app");
                return;
            }
            reply.append("{\"pa_enable\":").append(section.get("pa_enable", "1"))
                    .append(",\"pa_freq\":").append(section.get("pa_freq", "15")).append(",\"notifications\":[");
            List<String> queued = list(section, "pull");
            for (int i = 0; i < queued.size(); i++)
                reply.append(i > 0 ? "," : "").append(json(push(state, queued.get(i)), base(exchange)));
            section.set("pull", "");
        }
        send(exchange, 200, reply.append("]}").toString());
    }

    private void rules(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/inappactivity/".length());
        RECEIVED.add(new Request("inappactivity", Collections.singletonMap("file", file), null));
        StringBuilder reply = new StringBuilder();
        synchronized (state) {
            Row section = state.section("smartech");
            if (!file.equals(section.get("appid", "") + ".json")) {
                send(exchange, 404, "not found");
                return;
            }
            for (Row rule : section.rows("rules").isEmpty() ? new ArrayList<Row>() : section.rows("rules").get(0).rows("rule"))
                if (list(section, "inapp").contains(rule.get("id")))
                    reply.append(reply.length() > 0 ? "," : "").append(json(rule, base(exchange)));
        }
        send(exchange, 200, reply.length() == 0 ? "[]" : "{\"InAppRuleList\":[" + reply + "]}");
    }

    // ---- the data ----

    private static Row push(StubState state, String trid) {
        for (Row pushes : state.section("smartech").rows("pushes"))
            for (Row push : pushes.rows("push"))
                if (push.get("trid", "").equals(trid)) return push;
        throw new IllegalArgumentException("no push " + trid);
    }

    private static List<String> list(Row section, String name) {
        List<String> values = new ArrayList<>();
        for (String value : section.get(name, "").split(","))
            if (!value.trim().isEmpty()) values.add(value.trim());
        return values;
    }

    /** The row as a JSON object (see the class comment). */
    private static String json(Row row, String base) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, String> attr : row.attrs.entrySet()) {
            String value = attr.getValue().replace("${base}", base);
            out.append(out.length() > 1 ? "," : "").append(quote(attr.getKey())).append(':')
                    .append(value.equals("true") || value.equals("false") ? value : quote(value));
        }
        Map<String, List<String>> children = new LinkedHashMap<>();
        for (Row child : row.children)
            children.computeIfAbsent(child.tag, tag -> new ArrayList<>()).add(json(child, base));
        for (Map.Entry<String, List<String>> child : children.entrySet()) {
            out.append(out.length() > 1 ? "," : "").append(quote(child.getKey())).append(':');
            List<String> values = child.getValue();
            out.append(ARRAYS.contains(child.getKey()) ? "[" + String.join(",", values) + "]" : values.get(values.size() - 1));
        }
        return out.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "localhost:" + StubServer.port());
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
