/*
 * Box score item that turns third-down conversions and attempts into a whole-number success
 * percentage string.
 */
package com.garlavo.android.nfl.bean;

import java.text.DecimalFormat;

public class OffensiveStats extends BoxScoreItem
{

    private String thirdDownConversions;

    private String thirdDownAttempts;

    public String getThirdDownAttempts()
    {
        String result = "0";
        if (thirdDownAttempts != null && thirdDownConversions != null)
        {
            try
            {
                // Zero attempts, a null field or unparsable text all give "0". For example, "4" of
                // "9" gives 0.444…, which times 100 is 44.4 and formats as "44".
                if (!"0".equals(thirdDownAttempts))
                {
                    float f = Float.parseFloat(thirdDownConversions) / Float.parseFloat(thirdDownAttempts);
                    DecimalFormat decimalFormat = new DecimalFormat("0");
                    result = decimalFormat.format(f * 100);
                }
            }
            catch (Exception e)
            {

            }
        }

        return result;
    }
}
