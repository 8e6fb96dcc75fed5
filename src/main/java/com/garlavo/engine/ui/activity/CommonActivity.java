package com.garlavo.engine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garlavo.engine.ui.assist.FabricActivityProxy;

/**
 * Base of every activity: hands itself to fragments as their callback and writes its lifecycle
 * to the crash log through FabricActivityProxy.
 */
public class CommonActivity extends AppCompatActivity implements CommonActivityAware {

    private FabricActivityProxy fabricProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fabricProxy = new FabricActivityProxy(this);
        getLifecycle().addObserver(fabricProxy);
        fabricProxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fabricProxy.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fabricProxy.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The activity itself when it implements the interface, otherwise null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getFragmentCallback(Class<T> callbackInterface) {
        return callbackInterface.isInstance(this) ? (T) this : null;
    }

}
