package com.garlavo.engine.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.garlavo.app.core.request.LocalizationRequest;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.data.impl.DefaultDynamicConfigurationParser;
import com.garlavo.engine.application.data.impl.DefaultDynamicMenuParser;
import com.garlavo.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Properties;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What LaunchManager loads at start-up from the service stand-in (stubs/server) - dynamic
 * configuration, testings, localization and menu - read by the parsers the app reads them with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurationStandInTest {

    private static StubServer server;
    private static RequestQueue queue;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start("127.0.0.1", 0, StubServer.dataDir());
        base = "http://127.0.0.1:" + server.port();
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 2, new ExecutorDelivery(Runnable::run));
        queue.start();
    }

    @AfterClass
    public static void stop() {
        queue.stop();
        server.stop();
    }

    @Test
    public void launchFeedsParse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationManager.ConfigurableDataFactory factory =
                new ConfigurationManager.ConfigurableDataFactory(app.getResources(), app.getPackageName());

        DynamicConfiguration configuration = new DefaultDynamicConfigurationParser(get(base + "/config"), factory).parse();
        assertEquals(base + "/api", configuration.getBase().get("nl.service.app.api").getUrl().get());
        String testingsFeed = (String) configuration.getBase().get("nl.feed.testings").getUrl().get();
        String localizationFeed = (String) configuration.getBase().get("nl.feed.localization").getUrl().get();
        String menuFeed = (String) configuration.getBase().get("nl.feed.menu").getUrl().get();
        assertEquals("SEASONPASS,SEASONPASSPLUS",
                configuration.getBase().get("nl.service.purchase.settings").getParams().get("mobileSupportSKUs").get());

        DynamicConfiguration.Testings testings =
                new DefaultDynamicConfigurationParser.DefaultDynamicTestingsParser(get(testingsFeed), factory).parse();
        assertNotNull(testings.get("schedule_refresh").get("fast").get("nl.service.interval"));

        RequestFuture<ConfigurationManager.LocalizationProvider> localization = RequestFuture.newFuture();
        queue.add(new LocalizationRequest(localizationFeed, localization));
        Properties texts = localization.get().getProperties();
        assertEquals("Sign in", texts.getProperty("nl.p.signin.title"));

        DynamicMenu menu = new DefaultDynamicMenuParser(get(menuFeed), factory).parse();
        List<String> bottom = new ArrayList<>();
        for (DynamicMenu item : menu.getChildren()) {
            if ("true".equals(item.getParamsData().get("isBottomMenu").get())) bottom.add(item.getId());
        }
        assertEquals("[kGames, kNetwork, kRedZone, kSearch]", bottom.toString());
        assertEquals("kGames", menu.getRecommend().getId());
        String termsUrl = (String) DynamicMenu.Helper.find(menu, "kTerms").getParamsData().get("url").get();
        assertTrue(termsUrl, termsUrl.startsWith(base + "/pages/"));
        assertTrue(get(termsUrl).contains("Terms of Use"));
    }

    private static String get(String url) throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        queue.add(new StringRequest(Request.Method.GET, url, future, future));
        return future.get();
    }
}
