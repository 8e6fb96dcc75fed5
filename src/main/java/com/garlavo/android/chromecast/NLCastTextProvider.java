/*
 * Resolves strings by resource id and lets an optional adapter supply overrides keyed by the
 * resource's entry name, falling back to the app's own resources.
 */
package com.garlavo.android.chromecast;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

/**
 * Simple wrapper class for fetching Strings.
 */
public class NLCastTextProvider {

    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static NLCastTextProvider instance;

    public static NLCastTextProvider getInstance() {
        if (instance == null) {
            instance = new NLCastTextProvider();
        }
        return instance;
    }

    private ITextAdapter adapter;

    public ITextAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ITextAdapter provider) {
        adapter = provider;
    }

    public String getString(Context context, @StringRes int strResId) {
        if (context == null) {
            return null;
        }

        // Dots become underscores, so an entry named a.b is looked up in the adapter as a_b.
        String key = context.getResources().getResourceEntryName(strResId).replace(".", "_");
        String string = null;
        if (adapter != null) {
            string = adapter.getText(key);
        }

        // A null or empty answer, or one equal to the key, counts as missing, so an adapter that
        // echoes unknown keys back still yields the resource text.
        if (string == null || string.isEmpty() || TextUtils.equals(string, key)) {
            string = context.getResources().getString(strResId);
        }

        return string;
    }

    public interface ITextAdapter {

        String getText(String key);
    }
}
