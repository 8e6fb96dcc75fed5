/*
 * Stand-in for the app's service backend, which cannot be reached here: one small HTTP server (the
 * JDK's com.sun.net.httpserver) that answers the dynamic configuration, testings, localization,
 * menu, the service API (identity, api, personalization, concurrency), the feeds, images and media
 * files. Every answer is computed from the request and the data set in stubs/server/data.
 *
 * Start: java -cp <compiled stubs/server classes> com.garlavo.stubserver.StubServer
 * Settings (system property / environment): stubserver.port / STUBSERVER_PORT (default 8642),
 * stubserver.host / STUBSERVER_HOST (default localhost), stubserver.data / STUBSERVER_DATA (default
 * stubs/server/data, looked up from the working directory upwards).
 */
package com.garlavo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves HTTP on one bound address by passing every request under the single root context to
 * handle, which runs on a fixed pool of four daemon threads. handle wraps the exchange in a Call,
 * whose path is URL-decoded and whose params merge the query with a form body, sent with no
 * Content-Type or a form-urlencoded one, so that a body key overwrites a query key of the same
 * name. route then picks a handler by path prefix, and any other path gets a 404. A
 * RuntimeException becomes a plain-text 500. The resulting Reply's headers are copied first and
 * its Content-Type is set last, and a HEAD request gets the headers but no body. start binds the
 * server and builds it over the loaded data before starting it, while stop halts the server first
 * and then the pool.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8642;

    private final HttpServer server;
    private final ExecutorService executor;
    final Data data;
    final State state;
    final Services services;
    final Feeds feeds;

    private StubServer(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
        this.state = new State(data);
        this.services = new Services(this);
        this.feeds = new Feeds(this);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "stubserver");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on the given host name and port (0: any free port) over the data folder. */
    public static StubServer start(String host, int port, Path dataDir) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(address, port), 32);
        StubServer stub = new StubServer(httpServer, Data.load(dataDir));
        httpServer.start();
        return stub;
    }

    /** Starts a server on the settings' host and port over the settings' data folder. */
    public static StubServer start() throws IOException {
        return start(setting("stubserver.host", "localhost"),
                Integer.parseInt(setting("stubserver.port", String.valueOf(DEFAULT_PORT))), dataDir());
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start();
        System.out.println("Service stand-in listening on " + stub.baseUrl() + " (configuration: "
                + stub.baseUrl() + "/config, data: " + stub.data.dir + ")");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://host:port of this server as a client on this machine reaches it. */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().isLoopbackAddress() ? "localhost" : address.getHostString();
        return "http://" + host + ":" + address.getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    static String setting(String property, String def) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            value = System.getenv(property.toUpperCase(Locale.US).replace('.', '_'));
        }
        return value == null || value.trim().isEmpty() ? def : value.trim();
    }

    /** The data folder: the setting, else stubs/server/data found from the working directory upwards. */
    public static Path dataDir() {
        String configured = setting("stubserver.data", null);
        if (configured != null) {
            return Paths.get(configured);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get("stubs/server/data");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            reply = route(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, "server error: " + e);
        }
        try {
            for (Map.Entry<String, List<String>> header : reply.headers.entrySet()) {
                for (String value : header.getValue()) {
                    exchange.getResponseHeaders().add(header.getKey(), value);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Call call) throws IOException {
        String path = call.path;
        if (path.equals("/config")) return feeds.configuration(call);
        if (path.startsWith("/feeds/")) return feeds.feed(call, path.substring("/feeds/".length()));
        if (path.startsWith("/images/")) return Media.image(data, path.substring("/images/".length()));
        if (path.startsWith("/media/")) return Media.media(path.substring("/media/".length()));
        if (path.startsWith("/pages/")) return feeds.page(path.substring("/pages/".length()));
        if (path.startsWith("/id/")) return services.identity(call, path.substring("/id".length()));
        if (path.startsWith("/api/")) return services.api(call, path.substring("/api".length()));
        if (path.startsWith("/personalization/")) return services.personalization(call, path.substring("/personalization".length()));
        if (path.startsWith("/pcm/")) return services.pcm(call, path.substring("/pcm".length()));
        return Reply.status(404, "not found: " + path);
    }

    // ---------------------------------------------------------------- request and reply

    /** One request: method, path, query and form parameters, headers and cookies. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange exchange;
        /** The request body as sent (a form body is also parsed into params). */
        final byte[] body;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getRawPath() == null ? "/"
                    : decode(exchange.getRequestURI().getRawPath());
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = readAll(exchange.getRequestBody());
            if (body.length > 0 && (contentType == null || contentType.contains("x-www-form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }

        String param(String name) {
            String value = params.get(name);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The bearer token of the Authorization header, if any. */
        String bearer() {
            String auth = header("Authorization");
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return auth.substring(7).trim();
            }
            return null;
        }

        String cookie(String name) {
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String part : line.split(";")) {
                        int eq = part.indexOf('=');
                        if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                            return part.substring(eq + 1).trim();
                        }
                    }
                }
            }
            return null;
        }

        /** http://host:port as the client addressed this server. */
        String base() {
            String host = header("Host");
            if (host == null || host.isEmpty()) {
                InetSocketAddress local = exchange.getLocalAddress();
                host = local.getHostString() + ":" + local.getPort();
            }
            return "http://" + host;
        }

        String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        private static void parseForm(String text, Map<String, String> into) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.put(key, value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        static Reply json(Object value) {
            return text("application/json; charset=utf-8", Json.write(value));
        }

        static Reply json(int status, Object value) {
            Reply reply = json(value);
            reply.status = status;
            return reply;
        }

        static Reply xml(String xml) {
            return text("application/xml; charset=utf-8", xml);
        }

        static Reply text(String type, String text) {
            Reply reply = new Reply();
            reply.type = type;
            reply.body = text.getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        static Reply bytes(String type, byte[] body) {
            Reply reply = new Reply();
            reply.type = type;
            reply.body = body;
            return reply;
        }

        static Reply status(int status, String message) {
            Reply reply = text("text/plain; charset=utf-8", message);
            reply.status = status;
            return reply;
        }

        Reply header(String name, String value) {
            headers.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(value);
            return this;
        }
    }
}
