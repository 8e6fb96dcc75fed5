/*
 * Schedule view that receives a loaded UISchedule, plus inherited error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.android.nfl.ui.model.UISchedule;

public interface SchedulePassiveView extends BasePassiveView {
    public void onScheduleLoaded(UISchedule schedule);
}
