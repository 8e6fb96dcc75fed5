// Stand-in for com.urbanairship.AirshipConfigOptions of the Urban Airship SDK (not served by any
// registry): the app key settings, read from assets/airshipconfig.properties.
package com.urbanairship;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AirshipConfigOptions {

    public static final String DEFAULT_PROPERTIES_FILE = "airshipconfig.properties";

    public final String developmentAppKey;
    public final String productionAppKey;
    public final boolean inProduction;

    private AirshipConfigOptions(Builder builder) {
        developmentAppKey = builder.properties.getProperty("developmentAppKey");
        productionAppKey = builder.properties.getProperty("productionAppKey");
        inProduction = Boolean.parseBoolean(builder.properties.getProperty("inProduction"));
    }

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }

    @Override
    public String toString() {
        return "AirshipConfigOptions{appKey=" + getAppKey() + ", inProduction=" + inProduction + "}";
    }

    public static class Builder {
        private final Properties properties = new Properties();

        /** Reads the properties file from the assets; a missing file leaves every option unset. */
        public Builder applyDefaultProperties(Context context) {
            try (InputStream in = context.getAssets().open(DEFAULT_PROPERTIES_FILE)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
