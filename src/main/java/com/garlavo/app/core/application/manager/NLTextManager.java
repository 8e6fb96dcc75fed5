/*
 * Keeps one process-wide NLTextHelper behind a static instance: getInstance returns null until
 * createInstance runs, and every createInstance call replaces the instance and its helper with new
 * ones.
 */
package com.garlavo.app.core.application.manager;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garlavo.app.core.assist.NLTextHelper;

public class NLTextManager {

    private static NLTextManager instance;

    public static NLTextManager getInstance()
    {
        return instance;
    }

    public static void createInstance(@NonNull Context context)
    {
        instance = new NLTextManager(context);
    }

    private NLTextHelper textHelper;

    public NLTextManager(Context context)
    {
        textHelper = new NLTextHelper(context);
    }

    public NLTextHelper getTextHelper()
    {
        return textHelper;
    }

    /**
     * Swaps the helper that later getTextHelper callers receive.
     */
    public synchronized void setTextHelper(NLTextHelper myHelper)
    {
        this.textHelper = myHelper;
    }

}
