/*
 * Reads and writes typed app settings through SharedPreferenceUtil and tells listeners which key
 * changed. Each setValue overload writes through the Application saved in onCreate, then calls
 * notifyChange. notifyChange passes the key to every registered listener on the calling thread.
 * getValue overloads only read, using the caller's default. onCreate must run before any get or
 * set.
 */
package com.garlavo.app.core.application.manager;

import android.app.Application;

import com.garlavo.app.core.prefence.SharedPreferenceUtil;
import com.garlavo.engine.application.BaseManager;

import java.util.concurrent.CopyOnWriteArrayList;

public class SettingManager extends BaseManager {
    /**
     * Copy-on-write, so listeners may be added or removed during notifyChange without disturbing
     * the loop.
     */
    private CopyOnWriteArrayList<SettingChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;

    public static SettingManager getDefault() {
        return (SettingManager) NLManagers.getManager("lib.manager.setting");
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        this.application = application;
    }

    /**
     * Public, so changes made outside setValue can be announced too; listeners receive only the
     * key, not the value.
     */
    public void notifyChange(String key) {
        for (SettingChangeListener listener : listeners) {
            listener.notifyChange(key);
        }
    }

    public void addSettingListener(SettingChangeListener listener) {
        // Adding the same listener twice keeps one entry, so it is notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSettingListener(SettingChangeListener listener) {
        listeners.remove(listener);
    }

    public void setValue(String key, Boolean value) {
        // Listeners are notified after the write even when the stored value did not change.
        SharedPreferenceUtil.putBoolean(application, key, value);
        notifyChange(key);
    }

    public Boolean getValue(String key, Boolean def) {
        return SharedPreferenceUtil.getBoolean(application, key, def);
    }

    public void setValue(String key, String value) {
        SharedPreferenceUtil.putString(application, key, value);
        notifyChange(key);
    }

    public String getValue(String key, String def) {
        return SharedPreferenceUtil.getString(application, key, def);
    }

    public void setValue(String key, Integer value) {
        SharedPreferenceUtil.putInt(application, key, value);
        notifyChange(key);
    }

    public Integer getValue(String key, Integer def) {
        return SharedPreferenceUtil.getInt(application, key, def);
    }

    public void setValue(String key, Long value) {
        SharedPreferenceUtil.putLong(application, key, value);
        notifyChange(key);
    }

    public Long getValue(String key, Long def) {
        return SharedPreferenceUtil.getLong(application, key, def);
    }

    public void setValue(String key, Float value) {
        SharedPreferenceUtil.putFloat(application, key, value);
        notifyChange(key);
    }

    public Float getValue(String key, Float def) {
        return SharedPreferenceUtil.getFloat(application, key, def);
    }

    public interface SettingChangeListener {
        void notifyChange(String key);
    }
}
