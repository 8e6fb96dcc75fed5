/*
 * Gives notification implementations a persistent store: subclasses name the store and its
 * version, onPostCreate builds a SharedPreferences-backed provider from them, and the read and
 * save helpers pass listeners through to it. Until onPostCreate has run, both helpers log an error
 * and return without calling the listener.
 */
package com.garlavo.notification.impl;

import android.content.Context;

import com.garlavo.notification.dp.IDataProvider;
import com.garlavo.notification.dp.SharedPreferencesDataProvider;
import com.garlavo.notification.utils.ILog;
import com.garlavo.notification.utils.NotificationLogger;

import java.io.Serializable;

public abstract class SerializableNotificationBase
{
    private static ILog logger;

    private static ILog getLogger() {
        if (logger == null) {
            logger = new NotificationLogger("NotificationImplBase");
        }

        return logger;
    }

    private IDataProvider dataProvider;

    protected SerializableNotificationBase() {

    }

    /**
     * Must run before any read or save; each call replaces the provider with a new one built from
     * the current name and version.
     */
    protected void onPostCreate(Context appContext) {
        dataProvider = new SharedPreferencesDataProvider(appContext, getDatabaseName(), getDatabaseVersion(), true);
    }

    protected void notifyReadAlerts(final IDataProvider.OnDataReadListener listener) {
        if (dataProvider == null) {
            getLogger().error("the data provider is NULL !!!!!!!!!!!!!!!");
            return;
        }

        dataProvider.readData(listener);
    }

    protected void notifySaveData(Serializable obj, final IDataProvider.OnDataWriteListener listener) {
        if (dataProvider == null) {
            getLogger().error("the data provider is NULL !!!!!!!!!!!!!!!");
            return;
        }
        dataProvider.writeData(obj, listener);
    }

    protected abstract String getDatabaseName();
    protected abstract String getDatabaseVersion();
}
