/*
 * Logger that writes under the NLAirship tag, with a sub tag chosen by the caller.
 */
package com.garlavo.notification.impl.airship.utils;

import com.garlavo.notification.utils.LoggerManager;

@SuppressWarnings("unused")
public class AirshipLogger extends LoggerManager {

    public AirshipLogger(String subTag) {
        super("NLAirship", subTag);
    }
}
