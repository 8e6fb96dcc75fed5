/*
 * Stateless helpers shared across the app: a connectivity check, diagnostics events logged to
 * Answers under "App Diagnostics", a proxy flag for media requests, HTML text rendering, soft
 * keyboard toggling, and an in-place sort of programs by release date. No method keeps state
 * between calls.
 */
package com.garlavo.android.nfl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.garlavo.android.nfl.assists.helper.PCConfigHelper;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.app.core.util.NLServiceDateUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.toolkit.util.ParseUtil;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommonUtil {
    /**
     * Needs a non-null context. Returns false when there is no active network or when it is not
     * fully connected, for example while it is still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void trackNoAccess() {
        CustomEvent customEvent = new CustomEvent("App Diagnostics");
        // Stays empty when there is no authentication response, so the logged attribute then ends
        // with "TUN: ".
        String TUN = "";
        if (APIManager.getDefault().getNLSAuthenticationResponse() != null) {
            TUN = APIManager.getDefault().getNLSAuthenticationResponse().getTrackUsername();
        }
        customEvent.putCustomAttribute("Access Denied", "APP Geo: " + PCConfigHelper.getInstance().getCountryCode() + ", TUN: " + TUN);
        Answers.getInstance().logCustom(customEvent);
    }

    public static void trackPPTError(String videoID, int code) {
        CustomEvent customEvent = new CustomEvent("App Diagnostics");
        customEvent.putCustomAttribute("Publish Point", "Error: " + code + ", Video ID: " + videoID);
        Answers.getInstance().logCustom(customEvent);
    }

    public static void trackVivoError(String errorString) {
        CustomEvent customEvent = new CustomEvent("App Diagnostics");
        customEvent.putCustomAttribute("Vivo", errorString);
        Answers.getInstance().logCustom(customEvent);
    }

    public static void setHttpProxy(MediaRequest request) {
        if (request != null) {
            // The proxy flag is added only when the debugLog setting parses as true, with false as
            // the parse default. Otherwise the request is left untouched.
            if (ParseUtil.parseBoolean(ConfigurationManager.NLConfigurations.getParam("nl.app.settings", "debugLog"), false)) {
                request.putParam("httpProxyEnabled", true);
            }
        }
    }

    public static void setHtmlMsg(TextView textView, String msg) {
        if (textView != null) {
            // Null or empty text clears the view instead of being parsed.
            if (TextUtils.isEmpty(msg))
                textView.setText("");
            else {
                // The message is URL-decoded before HTML parsing, so "%3Cb%3E" becomes a bold tag
                // and "a+b" becomes "a b". Link movement makes anchors in the result clickable.
                textView.setText(Html.fromHtml(URLDecoder.decode(msg)));
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * @param isShow If true, shows the soft input with {@link InputMethodManager#SHOW_FORCED},
     *               otherwise hides it
     */
    public static void toggleSoftInput(Context context, boolean isShow, View focusView) {
        // A null context or view does nothing. Hiding goes through the view's window token rather
        // than the view itself.
        if (context != null && focusView != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (isShow) {
                    imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Sorts in place, newest first, and needs a non-null mutable list. Programs without a release
     * date go last and keep their relative order, because Collections.sort is stable.
     */
    public static void sortProgramByReleaseDateDesc(List<NLSProgram> programs) {
        Collections.sort(programs, new Comparator<NLSProgram>() {
            @Override
            public int compare(NLSProgram lhs, NLSProgram rhs) {
                return compareReleaseDates(lhs, rhs);
            }

            private int compareReleaseDates(NLSProgram lhs, NLSProgram rhs) {
                final Date d1 = NLServiceDateUtil.getProgramReleaseDate(lhs);
                final Date d2 = NLServiceDateUtil.getProgramReleaseDate(rhs);
                // The dates are compared in reverse order. If B is later than A, comparing with
                // lhs as B and rhs as A gives A.compareTo(B), which is negative, so B sorts ahead
                // of A.
                if (d1 == null && d2 == null) return 0;
                else if (d1 == null) return 1;
                else if (d2 == null) return -1;
                else return d2.compareTo(d1);
            }
        });
    }
}
