/*
 * Turns a JSON alert configuration, read from an app asset or given as text, into an AlertConfig.
 * parserConfig reads the "sections" array first, and each section's type then names a top-level
 * array of alert entries, which parseAlerts maps onto Alert objects. Sections and alerts are both
 * filled by populateFields and setFieldValue, which use reflection to copy JSON values into fields
 * of the same name. Errors are printed rather than thrown, so callers get null or a partly filled
 * result.
 */
package com.garlavo.notification.impl.airship.utils;

import android.content.Context;

import com.garlavo.notification.bean.AlertConfig;
import com.garlavo.notification.bean.Section;
import com.garlavo.notification.bean.impl.Alert;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    private ConfigHelper() {
        // disable default constructor
    }

    /**
     * Read alert config from a local file in asset directory.
     *
     * @param context     the application context.
     * @param alertConfig the local file name.
     * @return the AlertConfig instance or null.
     */
    @SuppressWarnings("unused")
    public static AlertConfig readAssetConfig(Context context, String alertConfig) {
        // Stays null when either argument is null, when the asset cannot be opened or read, or
        // when parsing yields nothing.
        AlertConfig config = null;
        if (context != null && alertConfig != null) {
            InputStream assetsIn = null;
            try {
                assetsIn = context.getResources().getAssets().open(alertConfig);
                InputStreamReader inputStreamReader = new InputStreamReader(assetsIn);
                StringBuffer json = new StringBuffer();
                final char[] buffer = new char[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; for example, a 2500-char
                // asset arrives in chunks of 1024, 1024 and 452.
                while ((size = inputStreamReader.read(buffer)) > 0) {
                    json.append(buffer, 0, size);
                }
                // Parsing runs only after the whole asset has been read, so a read failure partway
                // through skips it and the method returns null.
                config = parserConfig(json.toString());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (assetsIn != null) {
                    try {
                        assetsIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return config;
    }

    /**
     * Parser json String to corresponding model entity.
     *
     * @param configJsonStr Json String
     * @return Corresponding model.
     */
    public static AlertConfig parserConfig(String configJsonStr) {
        AlertConfig config = null;
        // Null, empty or whitespace-only text returns null without reaching the JSON parser.
        if (configJsonStr != null && configJsonStr.trim().length() > 0) {
            JSONObject jsonRoot = null;
            try {
                jsonRoot = new JSONObject(configJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Malformed JSON leaves jsonRoot null, so the method returns null.
            if (jsonRoot != null) {
                final Section[] sections = parseSections(jsonRoot.optJSONArray("sections"));
                // A missing or empty "sections" array also gives null, even when alert arrays are
                // present.
                if (sections != null && sections.length > 0) {
                    config = new AlertConfig();
                    config.setSections(sections);
                    if (sections != null) {
                        List<Alert> alertList = new ArrayList<Alert>();
                        // Example: if the sections' types are gameAlert and promo, game alerts
                        // come from the "gameAlert" array and customer alerts from the "promo"
                        // array; sections with no type are skipped.
                        for (Section section : sections) {
                            String type = section.getType();
                            if (type != null) {
                                if ("globalAlert".equals(type)) {
                                    // A fixed type listed twice parses its array again and
                                    // replaces the earlier result, while a custom type listed
                                    // twice adds its alerts twice.
                                    config.setGlobalAlert(parseAlerts(jsonRoot.optJSONArray("globalAlert"), "globalAlert"));
                                } else if ("teamAlert".equals(type)) {
                                    config.setTeamAlert(parseAlerts(jsonRoot.optJSONArray("teamAlert"), "teamAlert"));
                                } else if ("gameAlert".equals(type)) {
                                    config.setGameAlert(parseAlerts(jsonRoot.optJSONArray("gameAlert"), "gameAlert"));
                                } else {
                                    // Customer alert
                                    Alert[] alerts = parseAlerts(jsonRoot.optJSONArray(type), type);
                                    // parseAlerts returns null when no array has the type's name,
                                    // so such a section adds nothing.
                                    if (alerts != null) {
                                        for (Alert alert : alerts) {
                                            alertList.add(alert);
                                        }
                                    }
                                }
                            }
                        }
                        // In this branch customer alerts are always set, as an empty array when no
                        // custom section added any.
                        config.setCustomerAlert(alertList.toArray(new Alert[alertList.size()]));
                    }
                }

            }
        }
        return config;
    }

    private static Section[] parseSections(JSONArray jsonArr) {
        Section[] sections = null;
        if (jsonArr == null) {
            return sections;
        }
        // Each slot gets a Section before its JSON is read, so an entry that is not an object
        // leaves a default Section instead of a null slot.
        sections = new Section[jsonArr.length()];
        for (int i = 0; i < sections.length; i++) {
            try {
                sections[i] = new Section();
                populateFields(jsonArr.getJSONObject(i), sections[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sections;
    }

    private static Alert[] parseAlerts(JSONArray jsonArr, String type) {
        Alert[] alerts = null;
        if (jsonArr == null) {
            return alerts;
        }
        List<Alert> alertList = new ArrayList<Alert>();
        for (int i = 0; i < jsonArr.length(); i++) {
            // Each alert starts with the array's type and true, and JSON keys then overwrite its
            // fields.
            final Alert alert = new Alert(type, true);
            // optJSONObject gives null for an entry that is not an object, which leaves the alert
            // as constructed.
            populateFields(jsonArr.optJSONObject(i), alert);
            // Only entries still enabled after mapping are kept, so the result can be shorter than
            // the JSON array, or empty.
            if (alert.isEnabled()) {
                alertList.add(alert);
            }
        }
        alerts = alertList.toArray(new Alert[alertList.size()]);
        return alerts;
    }

    private static void populateFields(JSONObject jsonObj, Object obj) {
        if (jsonObj != null && obj != null) {
            Class<?> clazz = obj.getClass();
            List<Field> fields = new ArrayList<Field>();
            // Walks up from the concrete class to Object, without including Object, so inherited
            // private fields are filled too; subclass fields come first.
            while (clazz != Object.class) {
                Field[] fieldsArr = clazz.getDeclaredFields();
                if (fieldsArr != null) {
                    for (Field field : fieldsArr) {
                        fields.add(field);
                    }
                }
                clazz = clazz.getSuperclass();
            }
            for (Field field : fields) {
                setFieldValue(obj, field, jsonObj);
            }
        }
    }

    private static void setFieldValue(Object target, Field field, JSONObject jsonObj) {
        if (target != null && field != null && jsonObj != null) {
            // Needed to write private fields; without it set would throw IllegalAccessException.
            field.setAccessible(true);
            try {
                // Keys must match field names exactly; a missing key gives null and leaves the
                // field untouched.
                Object value = jsonObj.opt(field.getName());
                if (value == null) {
                    return;
                }
                if (value instanceof JSONObject) {
                    // Nested objects are not mapped.
                } else if (value instanceof JSONArray) {
                    // Field type is string[]
                    JSONArray jsonArr = (JSONArray) value;
                    String[] tmp = new String[jsonArr.length()];
                    for (int i = 0; i < tmp.length; i++) {
                        // optString turns each element into text, so [1, "a"] becomes {"1", "a"};
                        // a field that cannot hold a String[] rejects it with
                        // IllegalArgumentException, which is caught below.
                        tmp[i] = jsonArr.optString(i);
                    }
                    field.set(target, tmp);
                } else {
                    // Scalars are set as they are, so the JSON type must already fit the field. A
                    // value that does not fit, such as a number for a String field or a null,
                    // leaves the field's current value.
                    field.set(target, value);
                }
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // A value that does not fit one field is printed and skipped, and populateFields
                // still goes on to the remaining fields.
                e.printStackTrace();
            }
        }
    }
}
