package com.garlavo.services.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.util.NLSLog;
import com.garlavo.services.util.NLSParseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the service configuration for NLSClient.setup. The feed's address is the application's
 * meta-data CONFIG_URL_META_DATA; it is asked for with the app key and answers in the layout of
 * the app's dynamic configuration: {"base": {"group": [{"nlid", "url", "enable", "params"}]}}.
 */
class ConfigLoader {
    static final String CONFIG_URL_META_DATA = "com.garlavo.services.CONFIG_URL";
    private static final String TAG = "ConfigLoader";

    /**
     * Returns null when the feed address is not declared, the feed cannot be read, or it holds no
     * setting with an nlid. Runs network I/O, so it must not be called on the main thread.
     */
    static NLSConfiguration load(Context context, HurlHandler httpHandler, String appKey) {
        String feedUrl = getFeedUrl(context);
        if (TextUtils.isEmpty(feedUrl)) {
            NLSLog.e(TAG, "no configuration feed declared as meta-data " + CONFIG_URL_META_DATA);
            return null;
        }
        try {
            String url = TextUtils.isEmpty(appKey) ? feedUrl : Uri.parse(feedUrl).buildUpon()
                    .appendQueryParameter("appkey", appKey).build().toString();
            String content = httpHandler.performRequest(url, null);
            return parse(content);
        } catch (IOException | JSONException | ParserException e) {
            NLSLog.e(TAG, "load configuration error: " + e);
            return null;
        }
    }

    static NLSConfiguration parse(String content) throws JSONException, ParserException {
        JSONObject base = new JSONObject(content).optJSONObject("base");
        if (base == null) {
            return null;
        }
        LinkedHashMap<String, NLSSetting> settings = new LinkedHashMap<>();
        List<ConfigurationItem> items = new ArrayList<>();
        Iterator<String> groups = base.keys();
        while (groups.hasNext()) {
            JSONArray group = base.optJSONArray(groups.next());
            for (int i = 0; group != null && i < group.length(); i++) {
                JSONObject entry = group.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                ConfigurationItem item = NLSParseUtil.parseData(entry.toString(), ConfigurationItem.class);
                // An entry without an nlid cannot be looked up, so it is left out; a later entry
                // with the same nlid replaces an earlier one.
                if (item != null && !TextUtils.isEmpty(item.getNlid())) {
                    items.add(item);
                    settings.put(item.getNlid(), item.toSetting());
                }
            }
        }
        if (settings.isEmpty()) {
            return null;
        }
        NLSConfiguration configuration = new NLSConfiguration(settings);
        configuration.settingList = items;
        return configuration;
    }

    private static String getFeedUrl(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(CONFIG_URL_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
