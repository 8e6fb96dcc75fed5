package com.garlavo.iap.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity results a payment back end needs to see: the host activity forwards them from its own
 * onActivityResult and onRequestPermissionsResult.
 */
public interface ActivityListener {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
