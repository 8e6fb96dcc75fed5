/*
 * Starts the app's managers and networking in a fixed order when the process is created. Managers
 * are first bound into the static registry, then each receives its shared fields and onCreate.
 * Next Volley is set up, using a user agent and a trust-all-certificates flag read from
 * configuration, and then every manager gets onPostCreate. Last, a listener forwards dynamic
 * configuration changes to onDynamicConfigurationChanged. Configuration changes from the platform
 * are passed on to every bound manager.
 */
package com.garlavo.engine.application;

import android.app.Application;
import android.content.res.Configuration;

import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.BaseConstants;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ApplicationManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.application.manager.LogManager;
import com.garlavo.engine.apprate.NLAppRate;
import com.garlavo.toolkit.util.DeviceUtil;
import com.garlavo.toolkit.util.ParseUtil;

/**
 * 主Application类.
 *
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initializeApplication();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaseManager.NLManagers.dispatchConfigurationChanged(this, newConfig);
    }

    private void initializeApplication() {
        // Binding must happen first, since dispatchCreate only sets up managers that are already
        // in the registry.
        onBindManagers();
        BaseManager.NLManagers.dispatchCreate(this);
        // Runs after every manager's onCreate, and before onPostCreate, so managers can rely on
        // Volley being ready in onPostCreate.
        initVolley();
        BaseManager.NLManagers.dispatchPostCreate(this);
        ConfigurationManager.getDefault().registerOnDynamicConfigurationChangedListener(new ConfigurationManager.OnDynamicConfigurationChangedListener() {
            @Override
            public void onDynamicConfigurationChanged(ConfigurationManager manager, DynamicConfiguration configuration, boolean force) {
                BaseApplication.this.onDynamicConfigurationChanged(manager, force);
            }
        });
    }

    protected void initVolley() {
        // A missing or unparseable "trustAllCertificates" value counts as false.
        NLVolley.init(this, DeviceUtil.getNLUserAgent(this), ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("trustAllCertificates"), false));
    }

    protected void onDynamicConfigurationChanged(ConfigurationManager manager, boolean force) {
        // NLAppRate is set up again only on forced changes.
        if (force) {
            NLAppRate.init(this);
        }
    }

    /**
     * Subclasses can override this to bind more managers; the registry keeps insertion order, so
     * lifecycle calls reach managers in the order they were bound here.
     */
    protected void onBindManagers() {
        bindManager(BaseConstants.MANAGER_APPLICATION, new ApplicationManager());
        bindManager(BaseConstants.MANAGER_CONFIGURATION, new ConfigurationManager());
        bindManager(BaseConstants.MANAGER_CONTENT, new ContentManager());
        bindManager(BaseConstants.MANAGER_DATE, new DateManager());
        bindManager(BaseConstants.MANAGER_LOG, new LogManager());
    }

    protected final void bindManager(String id, BaseManager manager) {
        BaseManager.NLManagers.bindManager(id, manager);
    }

}
