/*
 * Turns two string counts from the data into a red-zone success percentage as a whole-number
 * string. It returns "0" when either count is missing or unparsable, when attempts are zero, or
 * when the result is not finite.
 */
package com.garlavo.android.nfl.bean;

import java.text.DecimalFormat;

public class RedZone extends BoxScoreItem {
    private String redzoneAttempts;
    private String redzoneSuccesses;

    public String getRedZone() {
        String ret = "0";
        float f = 0;
        if (redzoneSuccesses == null || redzoneAttempts == null) {
            return ret;
        }
        try {
            f = Float.parseFloat(redzoneSuccesses) / Float.parseFloat(redzoneAttempts);
            if (Float.isNaN(f) || Float.isInfinite(f)) {
                return ret;
            }

            // For example, 3 successes of 4 attempts gives 0.75, which prints as "75", and 2 of 3
            // prints as "67".
            ret = new DecimalFormat("0").format(f * 100);
        } catch (Exception e) {
        }
        return ret;
    }

}
