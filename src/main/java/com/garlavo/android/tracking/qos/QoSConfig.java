package com.garlavo.android.tracking.qos;

import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;

import java.util.Map;

/**
 * Settings of {@link NLQoSTracker}: the server that receives the reports, the interval of the
 * application heartbeat, and the site and product ids sent with every report.
 */
class QoSConfig {

    private String serverUrl;

    private long interval;

    private final NLTrackingBasicParams params = new NLTrackingBasicParams();

    String getServerUrl() {
        return serverUrl;
    }

    void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    long getInterval() {
        return interval;
    }

    void setInterval(long interval) {
        this.interval = interval;
    }

    void setSiteId(String siteId) {
        params.put("siteID", siteId);
    }

    void setProductId(String productId) {
        params.put("productID", productId);
    }

    /**
     * The params added to every event report.
     */
    NLTrackingBasicParams getParams() {
        return params;
    }

    /**
     * The same params, added to every media report.
     */
    Map<String, Object> getBaseCollectData() {
        return params.toMap();
    }
}
