/*
 * Reacts to connectivity broadcasts through one shared instance. When the active network is
 * connected, it requests a new access token; on success it clears the geo flag and reloads
 * subscriptions, and on failure it sets the flag only for a blackout error. Every broadcast that
 * has active network info then passes it to each registered listener. Listeners are added and
 * removed on the shared instance, and the list is created lazily.
 */
package com.garlavo.android.nfl.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.assists.helper.SubscriptionHelper;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.engine.application.manager.ContentManager;
import com.garlavo.services.response.NLSSubscriptionsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: To handle network state stuff.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile NetworkStateReceiver instance;

    /**
     * Stays null until the first add, which is why onReceive and remove both check it for null.
     */
    private List<OnNetworkStateChangedListener> listeners;

    /**
     * Holds the context from the latest broadcast; each onReceive replaces it and the token
     * callbacks read it.
     */
    private Context context;

    public static NetworkStateReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkStateReceiver.class) {
                if (instance == null) {
                    instance = new NetworkStateReceiver();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.context = context;
        if (connectivityManager != null) {
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // Only a connected network triggers a token refresh, but a non-null network that is
            // not connected still reaches the listeners; with no active network, listeners hear
            // nothing.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                refreshAccessToken();
            }

            if (activeNetInfo != null
                    && NetworkStateReceiver.this.listeners != null
                    && !NetworkStateReceiver.this.listeners.isEmpty()) {
                // Listeners are called in the order they were added.
                for (OnNetworkStateChangedListener listener : listeners) {
                    listener.onNetworkStateChanged(activeNetInfo);
                }
            }
        }
    }

    private void refreshAccessToken(){
        APIManager.getDefault().requestAccessToken(new APIManager.OnAccessTokenListener() {
            @Override
            public void onError(Throwable e) {
                // Sets the flag to true only for AppBlackoutError; any other failure clears it to
                // null.
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", e instanceof AppBlackoutError? Boolean.valueOf(true):null);
                if(context != null) {
                }
            }

            @Override
            public void onNewToken(String newToken, boolean isNewTokenFromLogout) {
                // A new token clears the flag before subscriptions are reloaded, and the response
                // is cast to NLSSubscriptionsResponse.
                ContentManager.NLContents.setContent("com.garlavo.nfl.KEY_APP_GEO_FLAG", null);
                SubscriptionHelper.getInstance().loadSubscriptions(new VolleyListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleSubscriptions((NLSSubscriptionsResponse) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(context != null) {
                        }
                    }
                    public void handleSubscriptions(NLSSubscriptionsResponse rep){}
                });
            }
        });
    }

    /**
     * Add a listener
     *
     * @param listener is the listener who listens the event of the Network state changes
     */
    public void addOnNetworkStateChangedListener(OnNetworkStateChangedListener listener) {
        // Null is ignored and each listener is stored only once, so repeated adds need just one
        // remove.
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Remove a listener
     *
     * @param listener is the listener who listens the event of the Network state changes
     */
    public void removeOnNetworkStateChangedListener(OnNetworkStateChangedListener listener) {
        if (listener != null && listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
        }
    }

    /**
     * Implemented by code that wants the active NetworkInfo on each connectivity broadcast that
     * has one.
     */
    public interface OnNetworkStateChangedListener {

        void onNetworkStateChanged(NetworkInfo info);
    }
}
