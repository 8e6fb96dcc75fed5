/*
 * Decides whether the app may be used from the user's location. It fetches the PC config
 * synchronously and checks its country against country lists from configuration. The result is
 * true when use is allowed, false when it is blocked, and null when the config is null or the
 * request throws. Each outcome also writes the KEY_APP_GEO_FLAG content: true when the user is
 * blocked or the cause is a blackout error, and null otherwise.
 */
package com.garlavo.android.nfl.assists.jobs;

import android.text.TextUtils;

import com.android.volley.toolbox.RequestFuture;
import com.garlavo.android.nfl.assists.helper.PCConfigHelper;
import com.garlavo.android.nfl.bean.NFLPCConfig;
import com.garlavo.android.nfl.request.PCConfigRequest;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerJob;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.ContentManager;

public class AppGeoJob extends NLSchedulerJob<Boolean> {

    private Boolean geoAllowed;

    public AppGeoJob(NLSchedulerCallback<Boolean> callback) {
        super(callback);
    }

    @Override
    protected Boolean innerRun(boolean initialExecution) {
        // The RequestFuture serves as both the success and the error listener, which lets innerRun
        // block on get() for the result.
        RequestFuture<NFLPCConfig> future = RequestFuture.newFuture();
        NLVolley.getRequestQueue().add(new BaseNLServiceRequest<>(new PCConfigRequest(), future, future));
        try {
            NFLPCConfig config = future.get();
            if (config == null) {
                // A null config clears the flag and returns null, which counts as neither allowed
                // nor blocked.
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
                return null;
            }

            // The config is stored before the geo check, so it is kept even when the user turns
            // out to be blocked.
            PCConfigHelper.getInstance().setPCConfig(config);

            String country = config.getCountry();
            if (config.isFailedGeo() || isInBlackout(country)) {
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", true);
                geoAllowed = false;
                return geoAllowed;
            }

            ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
            geoAllowed = true;
        } catch (Exception e) {
            e.printStackTrace();

            Throwable cause = e.getCause();
            // RequestFuture.get wraps the listener's error in an ExecutionException, so the
            // blackout error is looked for in the cause.
            if (cause != null && cause instanceof AppBlackoutError) {
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", true);
            } else {
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
            }

            geoAllowed = null;
        }

        return geoAllowed;
    }

    /**
     * The allow list takes priority. When validCountries is set, any country not in it is blocked:
     * with the list "US,CA", the country "MX" gives true. invalidCountries is checked as a block
     * list only when validCountries is absent. An empty country, or no lists at all, gives false.
     * Entries are split on commas and compared exactly, case-sensitively and without trimming.
     */
    private boolean isInBlackout(String country) {
        if (!TextUtils.isEmpty(country)) {
            String validCountriesText = ConfigurationManager.NLConfigurations.getParam("nl.service.app.blackout", "validCountries");
            if (!TextUtils.isEmpty(validCountriesText)) {
                String[] countries = validCountriesText.split(",");
                for (String c : countries) {
                    if (TextUtils.equals(c, country)) {
                        return false;
                    }
                }

                return true;
            }

            String invalidCountriesText = ConfigurationManager.NLConfigurations.getParam("nl.service.app.blackout", "invalidCountries");
            if (!TextUtils.isEmpty(invalidCountriesText)) {
                String[] countries = invalidCountriesText.split(",");
                for (String c : countries) {
                    if (TextUtils.equals(c, country)) {
                        return true;
                    }
                }

                return false;
            }
        }

        return false;
    }
}
