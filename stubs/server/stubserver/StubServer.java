// Stand-in for the app's web service, written for local runs and tests: a small HTTP server on this
// machine (JDK only) that speaks the protocol the app's RetroFitXMLHelper and AesCipher write.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST .../webservice_v3/webservice.php takes form fields named md5hex(name) with AES-encrypted
 * values, plus md5hex("ws_token") = the plain token and md5hex("ws_checksum") = the signature of the
 * plain parameters. The reply is Base64(AES(xml)) with root <main>. Checks, in order: an unknown
 * module answers 0, an unknown parameter name or a wrong checksum -100, and a token this server did
 * not issue -200 (the app then calls GenerateToken and resends); GenerateToken needs no token.
 * GET /health answers "ok"; GET /www/... serves the files of the data directory's www/.
 *
 * Settings (system properties): stub.port (8765), stub.key ("mfa-local-development-key"), stub.data
 * (the data directory holding service.xml, or the data file itself; default stubs/data).
 */
public final class StubServer {

    /** Writes one module's reply: the children of <main>. */
    public interface Handler {
        void reply(Call call, Xml out) throws Exception;
    }

    /** One request: its module and its decoded parameters (ws_token included). */
    public static final class Call {
        public final String module;
        public final Map<String, String> params;

        Call(String module, Map<String, String> params) {
            this.module = module;
            this.params = Collections.unmodifiableMap(params);
        }

        /** The parameter's plain value, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        @Override
        public String toString() {
            return module + " " + params;
        }
    }

    public static final String DEFAULT_KEY = "mfa-local-development-key";
    private static final String WS_PATH = "/webservice_v3/webservice.php";
    private static final String DATA_FILE = "service.xml";

    private static StubServer running;
    private static final List<Call> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer http;
    private final StubCrypto crypto;
    private final StubState state;
    private final File wwwDir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, HttpHandler> routes = new LinkedHashMap<>();
    /** md5hex(name) -> name for every parameter name a module expects. */
    private final Map<String, String> namesByMd5 = new HashMap<>();

    private StubServer(int port, String key, File dataPath) throws Exception {
        File dataFile = dataPath.isDirectory() ? new File(dataPath, DATA_FILE) : dataPath;
        crypto = new StubCrypto(key);
        state = StubState.load(dataFile);
        wwwDir = new File(dataFile.getAbsoluteFile().getParentFile(), "www");
        for (String name : new String[]{"module", "ws_token", "ws_checksum"}) namesByMd5.put(StubCrypto.md5Hex(name), name);
        new Modules(this, state);
        new BrowseModules(this, state);
        new StoreModules(this, state);
        new CheckoutModules(this, state);
        new SmartechStub(this, state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Serves other requests whose path starts with the prefix (checked before the 404). */
    void route(String pathPrefix, HttpHandler handler) {
        routes.put(pathPrefix, handler);
    }

    /** The cipher of the web service's replies (for pages that carry encrypted data). */
    StubCrypto crypto() {
        return crypto;
    }

    /** Adds a module: its handler and the names of the parameters it is sent. */
    void module(String name, Handler handler, String... paramNames) {
        handlers.put(name, handler);
        for (String param : paramNames) namesByMd5.put(StubCrypto.md5Hex(param), param);
    }

    // ---- static accessors for the command line and for tests in the same JVM ----

    /** Starts (or restarts, with fresh state) the server with the settings of the system properties. */
    public static StubServer start() throws Exception {
        return start(Integer.getInteger("stub.port", 8765), System.getProperty("stub.key", DEFAULT_KEY),
                System.getProperty("stub.data", "stubs/data"));
    }

    /** Starts (or restarts, with fresh state seeded from dataPath) the server on 127.0.0.1:port. */
    public static synchronized StubServer start(int port, String key, String dataPath) throws Exception {
        stop();
        running = new StubServer(port, key, new File(dataPath));
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The running server's state (null when stopped); tests may change it. */
    public static synchronized StubState state() {
        return running == null ? null : running.state;
    }

    public static synchronized int port() {
        return running == null ? -1 : running.http.getAddress().getPort();
    }

    /** Every web-service request received since the last clearReceived(), oldest first. */
    public static List<Call> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    public static void clearReceived() {
        RECEIVED.clear();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stub server on http://127.0.0.1:" + port() + "/ (data: "
                + new File(System.getProperty("stub.data", "stubs/data")).getAbsolutePath() + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (path.endsWith(WS_PATH) && method.equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
                send(exchange, 200, "text/plain", crypto.encrypt(webService(body, base)));
            } else if (path.equals("/health") && method.equals("GET")) {
                send(exchange, 200, "text/plain", "ok");
            } else if (path.startsWith("/www/") && method.equals("GET")) {
                serveFile(exchange, path.substring("/www/".length()));
            } else {
                for (Map.Entry<String, HttpHandler> route : routes.entrySet())
                    if (path.startsWith(route.getKey())) {
                        route.getValue().handle(exchange);
                        return;
                    }
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(wwwDir, relative).getCanonicalFile();
        if (file.isDirectory()) file = new File(file, "index.html");
        if (!file.getPath().startsWith(wwwDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the protocol ----

    /** Decodes and checks one form body and returns the plain XML reply. */
    private String webService(String body, String base) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        String sentChecksum = "";
        List<String> unknown = new ArrayList<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            String name = namesByMd5.get(key);
            if (name == null) {
                unknown.add(key);
            } else if (name.equals("ws_checksum")) {
                sentChecksum = value;
            } else if (name.equals("ws_token")) {
                params.put(name, value);
            } else {
                try {
                    params.put(name, crypto.decrypt(value));
                } catch (Exception e) {
                    return error(base, -100, "Could not decrypt " + name + " (is stub.key the app's key?)");
                }
            }
        }
        Call call = new Call(params.getOrDefault("module", ""), params);
        RECEIVED.add(call);
        Handler handler = handlers.get(call.module);
        if (handler == null)
            return error(base, 0, "Unknown module " + call.module);
        if (!unknown.isEmpty())
            return error(base, -100, "Unknown parameter names (md5) for " + call.module + ": " + unknown);
        if (!StubCrypto.signParams(params).equals(sentChecksum))
            return error(base, -100, "Checksum mismatch");
        if (!call.module.equals("GenerateToken") && !state.knowsToken(call.param("ws_token")))
            return error(base, -200, "Invalid token");
        Xml out = new Xml(base);
        synchronized (state) {
            handler.reply(call, out);
        }
        return out.document();
    }

    private static String error(String base, int success, String message) {
        System.err.println("stub server: " + success + " " + message);
        return new Xml(base).el("success", success).el("message", message).document();
    }
}
