/*
 * Field-goal box score item: getFieldGoal gives made(attempts), so "2" and "3" give "2(3)", or the
 * bare attempts value when attempts is empty or null.
 */
package com.garlavo.android.nfl.bean;

import android.text.TextUtils;

public class FieldGoal extends BoxScoreItem
{

    private String fgAttempts;

    private String fgMade;

    public String getFieldGoal()
    {
        String result = "";
        if (!TextUtils.isEmpty(fgAttempts))
        {
            result = fgMade + "(" + fgAttempts + ")";
        } else
        {
            result = fgAttempts;
        }
        return result;
    }
}
