/*
 * Resolves a text key to a display string. It asks the shared TextsProvider first, and when that
 * gives null or echoes the key back, it falls back to an Android string resource. A null key or an
 * unresolved lookup yields an empty string.
 */
package com.garlavo.iap.core;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.garlavo.common.TextsProvider;

public class TextFactoryImpl implements TextFactory {

    private final static IapLogger logger = IapLogger.create(TextFactoryImpl.class);

    private final Context context;

    public TextFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getString(String key) {
        logger.info("getString: [key: {}]", key);
        String value = "";
        if (key != null) {
            Resources resources = context.getResources();
            value = TextsProvider.getInstance().getText(key);
            // An answer equal to the key counts as not found; the resource name swaps dots for
            // underscores, e.g. nl.ui.ok becomes nl_ui_ok. An unknown name gives identifier 0, and
            // getString then throws NotFoundException, which is caught so value keeps the
            // provider's answer.
            if (value == null || TextUtils.equals(value, key)) {
                try {
                    //将在res/values/strings.xml中的string export to  res/value-xx/strings.xml时
                    //<string name="onboarding.reg.title">已设置</string>
                    //按照google android的规范，key中的点“.”都得通过程序转为下划线“_”，所以这里传入的key是onboarding.reg.title
                    //resources.getIdentifier()只能找到onboarding_reg_title
                    value = resources.getString(resources.getIdentifier(key.replace(".", "_"), "string", context.getPackageName()));
                } catch (Resources.NotFoundException e) {
                    logger.warn("getString, exception:[{}]", e);
                }
            }
            logger.info("getString return: [value: {}]", value);
            if (value == null) {
                value = "";
            }
        }
        return value;
    }
}
