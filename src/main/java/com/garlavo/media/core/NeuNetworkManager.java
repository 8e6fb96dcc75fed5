/*
 * Copies the DNS servers of every connected network into the native player's environment as
 * net.dns1, net.dns2 and so on. This runs at construction and, after register, on every
 * connectivity broadcast. Both fields are static, so every instance shares the last context passed
 * in and the count of entries written so far. Nothing is written below Android O.
 */
package com.garlavo.media.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.net.InetAddress;

public class NeuNetworkManager extends BroadcastReceiver {
    private static Context mContext = null;
    /**
     * The highest next index ever reached, so stale higher entries can be overwritten on later
     * calls.
     */
    private static int mDnsCount = 1;

    public NeuNetworkManager( Context context ) {
        mContext = context;

        setDNSToEnvironment();
    }

    public void register() {
        IntentFilter stickyintentFilter = new IntentFilter();
        stickyintentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(this, stickyintentFilter);
    }

    public void unregister() {
        // Android throws IllegalArgumentException if the receiver was never registered, so
        // register must come first.
        mContext.unregisterReceiver(this);
    }

    /**
     * Always returns true. For example, a first call that finds three servers writes net.dns1 to
     * net.dns3 and leaves index and mDnsCount at 4. A later call that finds one server A writes
     * net.dns1=A, reaches index 2, then fills net.dns2 and net.dns3 with A, and mDnsCount stays 4.
     */
    static public boolean setDNSToEnvironment() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean ret = false;
            int index = 1;
            String last = "8.8.8.8";

            LibNeuPlayer.putEnv("EXTERNAL_DNS", "true");

            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    Network[] networks = cm.getAllNetworks();
                    // Servers from all connected networks go into one numbered sequence.
                    for (Network n : networks) {
                        NetworkInfo ni = cm.getNetworkInfo(n);
                        if (ni != null) {
                            if (ni.isConnected()) {
                                LinkProperties linkProperties = cm.getLinkProperties(n);
                                if (linkProperties != null) {
                                    for (InetAddress dns : linkProperties.getDnsServers()) {
                                        last = String.format("%s", dns.getHostAddress());
                                        LibNeuPlayer.putEnv(String.format("net.dns%d", index), last);
                                        index += 1;
                                        ret = true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!ret) {
                // When no server is found, last still holds this same address, so any padding
                // below repeats it.
                LibNeuPlayer.putEnv("net.dns1", "8.8.8.8");
                index = 2;
            }

            // Entries beyond the current count, left from earlier networks, repeat a current server.
            for (int i = index; i < mDnsCount; i++) {
                LibNeuPlayer.putEnv(String.format("net.dns%d", i), last);
            }
            mDnsCount = Math.max(mDnsCount, index);
        }

        return true;
    }

    @Override
    public void onReceive( Context context, Intent intent) {
        setDNSToEnvironment();

        NLog.log(1, "Network state changed.");
    }
}
