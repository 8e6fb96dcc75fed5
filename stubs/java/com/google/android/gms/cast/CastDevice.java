// Stand-in for com.google.android.gms.cast.CastDevice of the Google Cast SDK (not served here): the
// receiver device a cast session talks to, as far as the project uses it.
package com.google.android.gms.cast;

public class CastDevice {

    private final String deviceId;
    private final String friendlyName;

    public CastDevice(String deviceId, String friendlyName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return "\"" + friendlyName + "\" (" + deviceId + ")";
    }
}
