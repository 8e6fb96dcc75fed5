package com.garlavo.services.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlavo.services.NLSCoreClient;
import com.garlavo.services.NLSHttpException;
import com.garlavo.services.NLSUnauthorizedException;
import com.garlavo.services.request.NLSAuthenticationRequest;
import com.garlavo.services.request.NLSProgramsRequest;
import com.garlavo.services.response.NLSAuthenticationResponse;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service client against a local server: configuration feed, form POST, cookies and bearer
 * token carried to later requests, and HTTP errors turned into exceptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HurlHandlerTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/loc/secure/authenticate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seen.put("authMethod", exchange.getRequestMethod());
                seen.put("authBody", read(exchange.getRequestBody()));
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s1; Path=/");
                reply(exchange, 200, "{\"code\":\"loginsuccess\",\"data\":{\"accessToken\":\"tok-1\"}}");
            }
        });
        server.createContext("/api/programs", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seen.put("query", exchange.getRequestURI().getQuery());
                seen.put("authorization", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
                seen.put("cookie", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
                reply(exchange, 200, "{\"programs\":[{\"id\":\"p1\"}]}");
            }
        });
        server.createContext("/api/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 503, "{}");
            }
        });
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
        server.stop(0);
    }

    @Test
    public void signsInThenCarriesTokenAndCookie() throws Exception {
        NLSCoreClient client = newClient();

        NLSAuthenticationResponse auth = client.execute(new NLSAuthenticationRequest("fan", "p w"));
        assertTrue(auth.isSuccess());
        assertEquals("POST", seen.get("authMethod"));
        assertTrue(seen.get("authBody").contains("username=fan"));
        assertTrue(seen.get("authBody").contains("password=p+w"));

        client.setAccessToken(auth.getAccessToken());
        NLSProgramsResponse programs = client.execute(new NLSProgramsRequest(new String[]{"p1", "p2"}));
        assertEquals("p1", programs.getPrograms().get(0).getId());
        assertTrue(seen.get("query").contains("ids=p1,p2"));
        assertEquals("Bearer tok-1", seen.get("authorization"));
        assertTrue(seen.get("cookie").contains("JSESSIONID=s1"));
    }

    @Test
    public void httpErrorsBecomeExceptions() throws Exception {
        NLSCoreClient client = newClient();
        try {
            client.execute(new PathRequest("/broken"));
            fail();
        } catch (NLSHttpException e) {
            assertEquals(503, e.getErrorCode());
        }
        try {
            client.execute(new PathRequest("/locked"));
            fail();
        } catch (NLSUnauthorizedException expected) {
        }
    }

    private NLSCoreClient newClient() throws Exception {
        NLSConfiguration config = ConfigLoader.parse("{\"base\":{\"services\":["
                + "{\"nlid\":\"nl.service.app\",\"url\":\"" + base + "/loc\"},"
                + "{\"nlid\":\"nl.service.app.api\",\"url\":\"" + base + "/api\",\"params\":{\"x\":\"1\"}},"
                + "{\"url\":\"" + base + "/no-id\"}]}}");
        assertEquals(2, config.getSettings().size());
        assertEquals("1", config.getSetting("nl.service.app.api").getParam("x"));
        return new NLSCoreClient(null, config, new HurlHandler(RuntimeEnvironment.getApplication(), new CookieManager()));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A GET to a fixed path of the API server. */
    private static class PathRequest extends com.garlavo.services.request.NLSContentRequest<NLSProgramsResponse> {
        private final String path;

        PathRequest(String path) {
            this.path = path;
        }

        @Override
        public Map<String, String> getDefaultParams() {
            return null;
        }

        @Override
        public String getMethodName() {
            return path;
        }

        @Override
        public Class<NLSProgramsResponse> getResponseClass() {
            return NLSProgramsResponse.class;
        }
    }
}
