/*
 * Shows the screen for a failed location check: a localized message, the city, state and country
 * from an NLSFailedgeoInfo, and a map image from the nl.service.app.blackout URL. newIntent stores
 * the info as an extra. onActivityCreated sets layout and toolbar, then showGeoDetails reads the
 * extra back, builds the text and passes the map URL to loadMapImage.
 */
package com.garlavo.app.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nlwidgetkit.imageview.NLImageViewAware;
import com.garlavo.app.core.R;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.CoreLocalizationKeys;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.activity.BaseActionBarActivity;
import com.garlavo.services.bean.NLSFailedgeoInfo;

import java.net.URLEncoder;

public class AppGeoActivity extends BaseActionBarActivity {
    private TextView geoMessageView;

    private View geoMapView;

    public static Intent newIntent(Context context, NLSFailedgeoInfo geoInfo) {
        Intent intent = new Intent(context, AppGeoActivity.class);
        // The same literal key is read in showGeoDetails; if the two drift apart the info comes
        // back null and only the base message appears.
        intent.putExtra("com.garlavo.app.core.ui.activity.EXTRAS_APP_GEO_INFO", geoInfo);
        return intent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DeviceManager.getDefault().adjustOrientation(this);

        setContentView(R.layout.activity_appgeo);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_geo_toolbar);
        // View.setElevation exists only from API 21, so older devices keep the toolbar without it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(getResources().getDimension(R.dimen.app_bars_elevation));
        }
        setSupportActionBar(toolbar);

        // Must follow setContentView, since showGeoDetails looks up views in this layout.
        showGeoDetails();
    }

    private void showGeoDetails() {
        geoMessageView = (TextView) findViewById(R.id.geo_message);
        geoMapView = findViewById(R.id.geo_map);

        StringBuilder geoMessageStringBuilder = new StringBuilder(
                ConfigurationManager.NLConfigurations.NLLocalization.getString(CoreLocalizationKeys.NL_MESSAGE_FAILEDGEO));

        Intent intent = getIntent();
        NLSFailedgeoInfo geoInfo = (NLSFailedgeoInfo) intent.getSerializableExtra("com.garlavo.app.core.ui.activity.EXTRAS_APP_GEO_INFO");
        if (geoInfo != null) {
            // With city Austin, state TX and country US, the text becomes the base message, a
            // newline, then Austin, TX, US.
            geoMessageStringBuilder.append("\n").append(geoInfo.getCity()).append(", ").append(geoInfo.getState()).append(", ").append(geoInfo.getCountry());
            // The map parameters use getCountryName while the text uses getCountry; one-argument
            // URLEncoder.encode uses the platform default charset and turns spaces into plus
            // signs.
            String url = ConfigurationManager.NLConfigurations.getUrl("nl.service.app.blackout",
                    ConfigurationManager.NLConfigurations.NLParams.put("city", URLEncoder.encode(geoInfo.getCity())).put("state", URLEncoder.encode(geoInfo.getState()))
                            .put("countryName", URLEncoder.encode(geoInfo.getCountryName())));
            loadMapImage(url);
        }

        geoMessageView.setText(geoMessageStringBuilder.toString());
        geoMessageStringBuilder.setLength(0);
    }

    private void loadMapImage(String url) {
        // A null URL, or a map view that is not an NLImageViewAware, leaves the map view as the
        // layout defines it.
        if (url == null) {
            return;
        }

        if (geoMapView instanceof NLImageViewAware){
            ((NLImageViewAware)geoMapView).fetchImageNoCache(url);
        }
    }
}
