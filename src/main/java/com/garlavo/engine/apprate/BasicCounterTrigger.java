/*
 * Counts events in SharedPreferences under the trigger's id and reports it triggered once the
 * stored total reaches the fixed condition; reset deletes the key so the total restarts at 0.
 */
package com.garlavo.engine.apprate;

import android.content.Context;
import android.content.SharedPreferences;

public class BasicCounterTrigger implements AppRateTrigger {

    private Context appContext;
    private String id;
    private int condition;

    public BasicCounterTrigger(final Context context, final String id, final int condition) {
        this.appContext = context.getApplicationContext();
        this.id = id;
        this.condition = condition;
    }

    public void count() {
        count(1);
    }

    public void count(final int count) {
        final SharedPreferences.Editor editor = RateHelper.getEditor(appContext);
        // Adds to the persisted total, so counts accumulate across launches until reset; e.g. a
        // stored 3 plus count(2) writes 5.
        editor.putInt(getId(), getResult() + count);
        editor.apply();
    }

    public int getResult() {
        return RateHelper.getPreferences(appContext).getInt(getId(), 0);
    }

    public int getCondition() {
        return condition;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isTriggered() {
        // A condition of 0 is met before any counting, because an absent key reads as 0.
        return getResult() >= condition;
    }

    @Override
    public void appLaunch() {
        // purposely left blank
    }

    @Override
    public void reset() {
        RateHelper.getEditor(appContext).remove(getId()).apply();
    }

}
