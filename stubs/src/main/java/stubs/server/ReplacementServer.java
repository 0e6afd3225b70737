/*
 * Replacement for the app's outside servers, on loopback: the static content server (JSON and XML feeds, files),
 * the backend REST API (BackendApi, which also answers the sign-in service's accounts.login), the AppSync GraphQL
 * endpoint (GraphQlEndpoint) and the public-transport API (PublicTransport). The app reaches it through the string
 * resources serverUrl (http://127.0.0.1:8080/), devBackendUrl, environmentBackendUrl (the backend of each environment
 * is a folder: live/rest/…) and staticCdnUrl, and res/raw/amplifyconfiguration.json. Content comes from the data
 * files under stubs/src/main/resources/server/. Start it with ReplacementServer.start(port), end it with stop().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    public static final int DEFAULT_PORT = 8080;
    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final File dataDir;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final BackendApi backend;
    final GraphQlEndpoint graphQl;
    final PublicTransport transport;
    RealtimeEndpoint realtime;

    private ReplacementServer(HttpServer http, File dataDir) {
        this.http = http;
        this.dataDir = dataDir;
        this.backend = new BackendApi(this);
        this.graphQl = new GraphQlEndpoint(this);
        this.transport = new PublicTransport(this);
    }

    /** Starts the server on 127.0.0.1:port with the data files found under stubs/src/main/resources/server. */
    public static ReplacementServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static ReplacementServer start(int port, File dataDir) throws IOException {
        // The HTTP server listens on a port of its own; the port's listener (RealtimeEndpoint) hands it the requests.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ReplacementServer server = new ReplacementServer(http, dataDir);
        http.createContext("/", server::handle);
        http.setExecutor(server.executor);
        http.start();
        server.realtime = new RealtimeEndpoint(port, http.getAddress(), server.executor);
        return server;
    }

    /** What the app posted to the local notification templates API (instances, conversions), in order. */
    public List<JsonObject> templateEvents() {
        synchronized (backend) {
            return new ArrayList<>(backend.templateEvents);
        }
    }

    /** The app devices the backend keeps, as the app registered or last updated them. */
    public List<JsonObject> appDevices() {
        synchronized (backend) {
            return new ArrayList<>(backend.appDevices.values());
        }
    }

    public int port() {
        return realtime.port();
    }

    /** The address the server hands out in the URLs it answers with. */
    String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        try {
            realtime.stop();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        executor.shutdownNow();
    }

    /** The system property stubs.server.data, else the first stubs/src/main/resources/server above the working directory. */
    private static File findDataDir() {
        String configured = System.getProperty("stubs.server.data");
        if (configured != null) {
            return new File(configured);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/src/main/resources/server");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return new File("stubs/src/main/resources/server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The request target as sent: "//webservice/…" (the feeds' URLs) must not be read as a host name.
            String target = exchange.getRequestURI().toString().split("[?#]", 2)[0];
            List<String> path = segments(target);
            String first = path.isEmpty() ? "" : path.get(0);
            if (first.equals("graphql")) {
                graphQl.handle(exchange);
            } else if (first.equals("rest") || path.size() > 1 && path.get(1).equals("rest")) {
                // rest/… or {environment}/rest/…: the backend host of each environment is a folder here
                backend.handle(exchange, path.subList(path.indexOf("rest") + 1, path.size()));
            } else if (first.equals("accounts.login")) {
                backend.signIn(exchange);
            } else if (String.join("/", path).equals("vrs/cgi/service/ass")) {
                transport.handle(exchange);
            } else {
                serveContent(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Files: the host's static area (static, static-dev, static-int …) is one folder "static"; a path that names no
     * file is tried with ".json"/".xml" added and then without one of its folders (the language, the tagline).
     * A webservice feed that is not there answers 403, which the update reads as "not available".
     */
    private void serveContent(HttpExchange exchange, List<String> path) throws IOException {
        List<String> p = new ArrayList<>(path);
        if (!p.isEmpty() && p.get(0).startsWith("static")) {
            p.set(0, "static");
        }
        if (p.size() > 1 && p.get(1).equals("webservice")) {
            p.remove(0); // {environment}/webservice/…: the feeds of each environment are one folder here
        }
        String name = resolve(p);
        if (name == null) {
            boolean feed = !p.isEmpty() && p.get(0).equals("webservice");
            send(exchange, feed ? 403 : 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = read(name);
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        send(exchange, 200, contentType(name), body);
    }

    private String resolve(List<String> p) {
        String joined = String.join("/", p);
        for (String name : new String[]{joined, joined + ".json", joined + ".xml"}) {
            if (!joined.isEmpty() && exists(name)) {
                return name;
            }
        }
        for (int i = p.size() - 2; i >= 1; i--) {
            List<String> shorter = new ArrayList<>(p);
            shorter.remove(i);
            String name = String.join("/", shorter);
            if (exists(name)) {
                return name;
            }
        }
        return null;
    }

    private boolean exists(String name) {
        return new File(dataDir, name).isFile() || getClass().getResource("/server/" + name) != null;
    }

    /** A data file's bytes, from the data folder or, where the build copies it, the class path; null if absent. */
    byte[] read(String name) {
        try {
            File file = new File(dataDir, name);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            try (InputStream in = getClass().getResourceAsStream("/server/" + name)) {
                return in == null ? null : readAll(in);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    JsonElement readJson(String name) {
        byte[] bytes = read(name);
        return bytes == null ? null : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".xml")) return "text/xml; charset=UTF-8";
        if (name.endsWith(".html")) return "text/html; charset=UTF-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    // ---- helpers shared by the handlers ----

    /** Decoded path segments; empty ones (from "//") are dropped. */
    static List<String> segments(String rawPath) {
        List<String> result = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.isEmpty()) {
                result.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    static JsonObject jsonBody(HttpExchange exchange) throws IOException {
        return jsonBody(body(exchange));
    }

    static JsonObject jsonBody(String text) {
        return text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean noBody = body.length == 0 || exchange.getRequestMethod().equals("HEAD") || status == 204;
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** An unsigned JWT ("alg": "none") with the given claims, as the app reads it (subject, sotUserId). */
    static String jwt(JsonObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + encoder.encodeToString("local".getBytes(StandardCharsets.UTF_8));
    }

    /** The claims of a JWT this server issued; an empty object when the token is missing or unreadable. */
    static JsonObject claims(String token) {
        try {
            String payload = token.split("\\.")[1];
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
