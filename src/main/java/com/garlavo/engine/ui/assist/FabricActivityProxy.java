/*
 * Records an Activity's lifecycle as bracketed breadcrumb lines in the Crashlytics log. The
 * start-to-destroy methods run by themselves once this object observes the activity's Lifecycle.
 * onCreate, onNewIntent and onActivityResult carry no annotation and must be called from the
 * activity's own overrides. The name is fixed at construction as the class name plus the hex hash
 * code, so it still appears after onDestroy drops the activity.
 */
package com.garlavo.engine.ui.assist;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

public class FabricActivityProxy implements LifecycleObserver {

    private String activityName;
    private Activity activity;

    public FabricActivityProxy(Activity activity) {
        this.activity = activity;
        this.activityName = describe(activity);
    }

    public void onCreate(Bundle savedInstanceState){
        final Intent intent = activity == null ? null : activity.getIntent();
        final Bundle extras = intent == null ? null : intent.getExtras();
        // The intent itself is not printed. A present intent adds only ", extras:" and its bundle
        // after "intent:", and a missing one leaves "intent:" empty. After onDestroy the activity
        // is null, so no intent is logged.
        writeLog("Activity onCreate:" + activityName + ", intent:" + (intent == null ? "" : (", extras:" + (extras == null? "" : extras ))) + ", savedInstanceState:" + (savedInstanceState == null ? "" : savedInstanceState));
    }

    public void onNewIntent(Intent intent) {
        final Bundle extras = intent == null ? null : intent.getExtras();
        writeLog("Activity onNewIntent:" + activityName + ", intent:" + (intent == null ? "" : (", extras:" + (extras == null? "" : extras ))));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        final Bundle extras = intent == null ? null : intent.getExtras();
        writeLog("Activity onActivityResult:" + activityName + ", requestCode:" + requestCode + ", resultCode:" + resultCode + ", intent:" + (intent == null ? "" : (", extras:" + (extras == null? "" : extras ))));
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        writeLog("Activity onStart:" + activityName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        writeLog("Activity onResume:" + activityName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        writeLog("Activity onPause:" + activityName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        writeLog("Activity onStop:" + activityName);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        writeLog("Activity onDestroy:" + activityName);
        // Releases the activity so the proxy no longer keeps the destroyed instance reachable.
        this.activity = null;
    }

    private String describe(Object o) {
        return o == null ? null : (o.getClass().getName() + "@" + Integer.toHexString(o.hashCode()));
    }

    public  void writeLog(String msg){
        Crashlytics.log("[" + msg + "]");
    }
}
