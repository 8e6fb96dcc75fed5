/*
 * A JDK HttpServer on a free loopback port answers requests under /api/locked with status 401. The
 * test parses a configuration feed that points the nl.service.app.api entry at that server and
 * sends one request through NLSCoreClient with a HurlHandler. The server is started before each
 * test and stopped after it, so base always holds the port of the current run.
 */
package com.garlavo.services.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.garlavo.services.NLSCoreClient;
import com.garlavo.services.NLSUnauthorizedException;
import com.garlavo.services.response.NLSProgramsResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The service client against a local server: the configuration feed's entries become settings,
 * and an HTTP 401 answer becomes an NLSUnauthorizedException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HurlHandlerTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; the chosen port is read back after start to
        // build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This is the only context registered, so /api/locked and the paths below it are the only
        // ones that answer with 401.
        server.createContext("/api/locked", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 401, "{}");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void unauthorizedAnswerBecomesUnauthorizedException() throws Exception {
        // Of the three entries, nl.service.app.api points at base + "/api" and carries the
        // parameter x = 1, so PathRequest("/locked") must reach /api/locked, the one path that
        // answers with 401.
        NLSConfiguration config = ConfigLoader.parse("{\"base\":{\"services\":["
                + "{\"nlid\":\"nl.service.app\",\"url\":\"" + base + "/loc\"},"
                + "{\"nlid\":\"nl.service.app.api\",\"url\":\"" + base + "/api\",\"params\":{\"x\":\"1\"}},"
                + "{\"url\":\"" + base + "/no-id\"}]}}");
        // an entry without an nlid is left out
        assertEquals(2, config.getSettings().size());
        assertEquals("1", config.getSetting("nl.service.app.api").getParam("x"));
        // No context is passed (null), and a new CookieManager keeps cookies from other tests out
        // of this client.
        NLSCoreClient client = new NLSCoreClient(null, config,
                new HurlHandler(RuntimeEnvironment.getApplication(), new CookieManager()));
        try {
            // fail() is reached only if the 401 answer returns normally; any other exception
            // propagates and fails the test as well.
            client.execute(new PathRequest("/locked"));
            fail();
        } catch (NLSUnauthorizedException expected) {
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The body length is sent as the content length before the body is written, and closing
        // the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A GET to a fixed path of the API server. */
    private static class PathRequest extends com.garlavo.services.request.NLSContentRequest<NLSProgramsResponse> {
        /**
         * Returned as the method name, which the client adds to the API service's URL.
         */
        private final String path;

        PathRequest(String path) {
            this.path = path;
        }

        @Override
        public Map<String, String> getDefaultParams() {
            // null: the request adds no default query parameters.
            return null;
        }

        @Override
        public String getMethodName() {
            return path;
        }

        @Override
        public Class<NLSProgramsResponse> getResponseClass() {
            // Declared answer type only; with a 401 answer no body is parsed into it.
            return NLSProgramsResponse.class;
        }
    }
}
