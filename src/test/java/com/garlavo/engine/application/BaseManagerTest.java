package com.garlavo.engine.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.garlavo.app.core.application.CoreApplication;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.application.manager.LaunchManager;
import com.garlavo.app.core.application.manager.LocalizationManager;
import com.garlavo.app.core.application.manager.MediaManager;
import com.garlavo.app.core.application.manager.MenuManager;
import com.garlavo.app.core.application.manager.PCMManager;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.application.manager.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manager registry as the application fills it when it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class BaseManagerTest {

    @Test
    public void registryHandsBackTheManagersTheApplicationBinds() {
        Application application = RuntimeEnvironment.getApplication();
        // base managers first, then the core ones, in binding order
        List<String> ids = Arrays.asList("lib.manager.application", "lib.manager.configuration", "lib.manager.content",
                "lib.manager.date", "lib.manager.log", "lib.manager.device", "lib.manager.launch", "lib.manager.api",
                "lib.manager.pcm", "lib.manager.media", "lib.manager.locale", "lib.manager.menu");
        BaseManager[] defaults = {ApplicationManager.getDefault(), ConfigurationManager.getDefault(),
                ContentManager.getDefault(), DateManager.getDefault(), LogManager.getDefault(),
                DeviceManager.getDefault(), LaunchManager.getDefault(), APIManager.getDefault(),
                PCMManager.getDefault(), MediaManager.getDefault(), LocalizationManager.getDefault(),
                MenuManager.getDefault()};
        Map<String, BaseManager> managers = BaseManager.NLManagers.getManagers();
        assertEquals(ids, new ArrayList<>(managers.keySet()).subList(0, ids.size()));
        for (int i = 0; i < ids.size(); i++) {
            BaseManager manager = managers.get(ids.get(i));
            assertSame(ids.get(i), defaults[i], manager);
            // dispatchCreate gave each manager its id, the application and the shared handler
            assertEquals(ids.get(i), manager.getId());
            assertSame(application, manager.getApplication());
            assertNotNull(manager.getHandler());
        }
    }
}
