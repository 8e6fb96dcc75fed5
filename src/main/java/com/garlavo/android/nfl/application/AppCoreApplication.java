/*
 * Process-wide setup that runs before any activity starts. attachBaseContext installs MultiDex and
 * puts Volley into its offline cache mode. onCreate then starts crash reporting, Fresco, tracking
 * and the text helper, and turns off the cellular economy mode. onBindManagers adds a
 * PersonalManager to the managers bound by the base class.
 */
package com.garlavo.android.nfl.application;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.NFLTextHelper;
import com.garlavo.android.nlwidgetkit.helper.LowBandwidthHelper;
import com.garlavo.android.nlwidgetkit.imageview.FrescoHelper;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.app.core.application.CoreApplication;
import com.garlavo.app.core.application.manager.NLTextManager;
import com.garlavo.common.volley.NLVolleyNetwork;
import com.garlavo.toolkit.util.ParseUtil;

import io.fabric.sdk.android.Fabric;

public class AppCoreApplication extends CoreApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed at this early point, before onCreate, so that classes in
        // secondary dex files can load during the rest of startup.
        MultiDex.install(this);
        NLVolleyNetwork.setGlobalCacheMode(NLVolleyNetwork.s_CACHE_MODE_OFFLINE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // init Fresco
        FrescoHelper.initFresco(this,ParseUtil.parseBoolean("logFresco"));
        // init tracking
        NLTracking.init(this);
        // From here on, every activity's lifecycle events go to the tracking instance set up on
        // the previous line.
        registerActivityLifecycleCallbacks(NLTracking.getInstance().getActivityLifecycleCallbacks());
        NLTextManager.getInstance().setTextHelper(new NFLTextHelper(getApplicationContext()));

        LowBandwidthHelper.getInstance().setCelluarEconomyMode(false);

    }

    @Override
    protected void onBindManagers() {
        super.onBindManagers();
        // Other code that looks up this manager must use this exact key.
        bindManager("app.manager.favorite", new PersonalManager());
    }
}
