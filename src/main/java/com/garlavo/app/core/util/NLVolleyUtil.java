/*
 * Turns a Volley failure into a message for the user by testing the error's type and looking up a
 * fixed NLLocalization key for it. The branches are tested top to bottom and the first match wins,
 * and a null error gets the same no-data message as a parse failure.
 */
package com.garlavo.app.core.util;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.garlavo.app.core.assist.AppBlackoutError;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class NLVolleyUtil {

    public static String getErrorMsg(VolleyError error) {
        String errorMsg;
        if (error == null) {
            errorMsg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage");
        } else if (error instanceof ParseError) {
            errorMsg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.nodatamessage");
        } else if (error instanceof AppBlackoutError) {
            errorMsg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.failedgeo");
        } else if (error instanceof NoConnectionError) {
            errorMsg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.networkerrormsg");
        } else {
            errorMsg = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable");
        }
        return errorMsg;
    }
}
