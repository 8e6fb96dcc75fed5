/*
 * Sends real OkHttp calls through NLImageViewInterceptor to a local JDK HttpServer. It checks from
 * the response codes, and from the paths the server received, when an image carrying the
 * low-bandwidth marker is fetched and when it is held back. The active network type is set on the
 * shadow ConnectivityManager, and economy mode is set on the LowBandwidthHelper singleton.
 * tearDown switches economy mode off, because the singleton's state outlives the test.
 */
package com.garlavo.android.nlwidgetkit.imageview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlavo.android.nlwidgetkit.helper.LowBandwidthHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLImageViewInterceptorTest {

    private HttpServer server;
    /**
     * Paths as the server received them, in order; they show whether a request got past the
     * interceptor and what path it used.
     */
    private final List<String> served = new ArrayList<>();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which fetch reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // The declared length of 2 matches the two-byte "ok" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        client = new OkHttpClient.Builder().addInterceptor(new NLImageViewInterceptor(app)).build();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resets the singleton so that economy mode does not carry into other tests.
        LowBandwidthHelper.getInstance().setCelluarEconomyMode(false);
    }

    private int fetch(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        // try-with-resources closes the response and its body once the code has been read.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }

    private void useNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the given network type as connected and available, which is what the interceptor
        // sees as the active network.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void markedImagesStayOffTheNetworkOnlyInEconomyModeOnMobileData() throws Exception {
        // The marker suffix is appended to the image path.
        String marked = "/team.png" + NLImageViewInterceptor.NLIMAGEVIEW_LOW_BANDWIDTH_URL_SUFFIX;
        useNetwork(ConnectivityManager.TYPE_MOBILE);

        // Economy mode off: the marker is taken off and the plain image is fetched.
        assertEquals(200, fetch(marked));

        LowBandwidthHelper.getInstance().setCelluarEconomyMode(true);
        // On mobile data with economy mode on, the interceptor answers the marked image with 666
        // itself; the server never receives that request.
        assertEquals(666, fetch(marked));
        // An image without the marker is fetched as usual even in economy mode.
        assertEquals(200, fetch("/logo.png"));

        // On Wi-Fi economy mode does not hold images back.
        useNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals(200, fetch(marked));

        List<String> expected = new ArrayList<>();
        expected.add("/team.png");
        expected.add("/logo.png");
        expected.add("/team.png");
        // Three of the four calls reached the server, each without the marker suffix; the call
        // answered with 666 is missing.
        assertEquals(expected, served);
    }
}
