package com.garlavo.engine.ui.activity;

import android.os.Bundle;

/**
 * Activity with an action bar whose subclasses build their screen in onActivityCreated (after the
 * framework has restored its state), finish it in onActivityPostCreated and release it in
 * onActivityDestroyed.
 */
public class BaseActionBarActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onActivityPostCreated(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        onActivityDestroyed();
        super.onDestroy();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onActivityPostCreated(Bundle savedInstanceState) {
    }

    public void onActivityDestroyed() {
    }

}
