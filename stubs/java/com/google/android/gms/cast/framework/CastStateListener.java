// Stand-in for com.google.android.gms.cast.framework.CastStateListener of the Google Cast SDK (not
// served here).
package com.google.android.gms.cast.framework;

public interface CastStateListener {

    void onCastStateChanged(int newState);
}
