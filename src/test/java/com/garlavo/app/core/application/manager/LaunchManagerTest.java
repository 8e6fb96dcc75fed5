/*
 * Starts one StubServer for the whole class and runs the launch through Launches against it. On
 * success the test checks the process-wide managers: the app is initialized, the API URL points at
 * the server's port, a localized string has loaded, and the bottom menu ids come in order. Against
 * a port with nothing listening, the launch must report failure and leave the configuration and
 * menu unloaded.
 */
package com.garlavo.app.core.application.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlavo.app.core.application.CoreApplication;
import com.garlavo.engine.application.data.DynamicMenu;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.stubserver.StubServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launch steps (configuration, testings, localization, menu) against the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class LaunchManagerTest {

    /**
     * Static and shared by both tests, because it is started once in BeforeClass and stopped in
     * AfterClass.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started with port 0; the tests read the actual port back through port().
        server = StubServer.start("127.0.0.1", 0, StubServer.dataDir());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launchLoadsConfigurationLocalizationAndMenu() throws Exception {
        assertEquals(LaunchManager.LAUNCH_RESULT_SUCCESS, Launches.launch(server.port()));

        assertTrue(ApplicationManager.getDefault().isApplicationInitialized());
        String api = ConfigurationManager.NLConfigurations.getUrl("nl.service.app.api");
        // The message is the URL itself, so a mismatch shows which host and port the configuration
        // resolved.
        assertTrue(api, api.endsWith(":" + server.port() + "/api"));
        assertEquals("Sign in", ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.signin.title"));
        List<String> bottom = new ArrayList<>();
        for (DynamicMenu item : MenuManager.getDefault().getBottomMenuList()) {
            bottom.add(item.getId());
        }
        // Comparing toString() checks both the ids and their order.
        assertEquals("[kGames, kNetwork, kRedZone, kSearch]", bottom.toString());
    }

    @Test
    public void launchFailsWhenTheConfigurationFeedDoesNotAnswer() throws Exception {
        int closedPort;
        // Binds a socket to an OS-chosen port and closes it when the try block ends, which leaves
        // a port number with no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        // Launches returns -1 if no result arrives within its 30-second wait, and that would also
        // fail this equality.
        assertEquals(LaunchManager.LAUNCH_RESULT_FAILED, Launches.launch(closedPort));

        assertFalse(ApplicationManager.getDefault().isApplicationInitialized());
        assertFalse(ConfigurationManager.getDefault().isConfigurationLoaded());
        assertNull(MenuManager.getDefault().getMenu());
    }
}
