/*
 * Writes bracketed lifecycle breadcrumbs for a support Fragment to the Crashlytics log. Only start
 * through destroy fire by themselves through the observed Lifecycle; onCreate and onActivityResult
 * must be called from the fragment. The name is fixed at construction as the class name plus the
 * hex hash code.
 */
package com.garlavo.engine.ui.assist;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.crashlytics.android.Crashlytics;

public class FabricFragmentProxy implements LifecycleObserver {
    private String fragmentName;
    private Fragment fragment;

    public FabricFragmentProxy(Fragment fragment) {
        this.fragment = fragment;
        this.fragmentName = describe(fragment);
    }


    public void onCreate(Bundle savedInstanceState) {
        final Bundle arguments = fragment == null ? null : fragment.getArguments();
        // Arguments are read from the held fragment, so after onDestroy clears it they are logged
        // as empty.
        writeLog("Fragment onCreate:" + fragmentName + ", savedInstanceState:" + (savedInstanceState == null ? "" : savedInstanceState) + " , arguments:" + (arguments == null ? "" : arguments));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Bundle extras = data == null ? null : data.getExtras();
        // Unlike the activity proxy, this logs the intent's own text, "null" when it is absent,
        // followed by its extras when it is present.
        writeLog("Fragment onActivityResult:" + fragmentName + ", requestCode:" + requestCode + ", resultCode:" + resultCode
                + ", intent:" + data + (data == null ? "" : (", extras:" + (extras == null ? "" : extras))));
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        writeLog("Fragment onStart:" + fragmentName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        writeLog("Fragment onResume:" + fragmentName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        writeLog("Fragment onPause:" + fragmentName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        writeLog("Fragment onStop:" + fragmentName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        writeLog("Fragment onDestroy:" + fragmentName);
        // Drops the fragment reference so the proxy does not keep the destroyed fragment
        // reachable.
        this.fragment = null;
    }

    private String describe(Object o) {
        return o == null ? null : (o.getClass().getName() + "@" + Integer.toHexString(o.hashCode()));
    }

    public  void writeLog(String msg){
        Crashlytics.log("[" + msg + "]");
    }
}
