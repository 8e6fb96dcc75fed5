/*
 * Holds app-wide flags for score visibility and local-time display, plus three observer lists of
 * text views. The add methods register views, and each notify method first stores the new flag
 * value and then calls every view in the matching list, so later views can read the current state
 * through isScoreOn or shouldShowLocalTime.
 */
package com.garlavo.app.core.assist;

import android.content.Context;

import com.garlavo.app.core.ui.widget.INLTextView;

import java.util.ArrayList;

public class NLTextHelper {

    protected Context mContext;
    private boolean scoreOn;
    private boolean showLocalTime;

    private ArrayList<INLTextView> localizationObservers;
    private ArrayList<INLTextView> scoreObservers;
    private ArrayList<INLTextView> localTimeObservers;

    public NLTextHelper(Context context) {
        // Keeps the application context rather than the one passed in, so the helper does not hold
        // on to a short-lived component.
        mContext = context.getApplicationContext();
        localizationObservers = new ArrayList<>();
        scoreObservers = new ArrayList<>();
        localTimeObservers = new ArrayList<>();
        // These overridable hooks run inside the constructor, so a subclass override executes
        // before that subclass's own fields are initialized.
        scoreOn = getScoreInitialStatus();
        showLocalTime = getShowLocalTimeInitialStatus();
    }

    /**
     * Default is true; a subclass can override this to start with scores hidden.
     */
    protected boolean getScoreInitialStatus() {
        return true;
    }

    /**
     * Default is false; a subclass can override this to start with local time shown.
     */
    protected boolean getShowLocalTimeInitialStatus() {
        return false;
    }

    public boolean isScoreOn() {
        return scoreOn;
    }

    public boolean shouldShowLocalTime() {
        return showLocalTime;
    }

    /**
     * Null views and views already in the list, compared with equals, are ignored, so a view is
     * called at most once per notification.
     */
    public void addLocalizationObserver(INLTextView view) {
        if (view != null && !localizationObservers.contains(view)) {
            localizationObservers.add(view);
        }
    }

    public void removeLocalizationObserver(INLTextView view) {
        if (localizationObservers.contains(view)) {
            localizationObservers.remove(view);
        }
    }

    public void addScoreObserver(INLTextView view) {
        if (view != null && !scoreObservers.contains(view)) {
            scoreObservers.add(view);
        }
    }

    public void removeScoreObserver(INLTextView view) {
        if (scoreObservers.contains(view)) {
            scoreObservers.remove(view);
        }
    }

    public void addLocalTimeObserver(INLTextView view) {
        if (view != null && !localTimeObservers.contains(view)) {
            localTimeObservers.add(view);
        }
    }

    public void removeLocalTimeObserver(INLTextView view) {
        if (localTimeObservers.contains(view)) {
            localTimeObservers.remove(view);
        }
    }

    public void notifyLocalizationChanged() {
        if (!localizationObservers.isEmpty()) {
            for (INLTextView view : localizationObservers) {
                view.onLocalizationChanged();
            }
        }
    }

    /**
     * The flag is stored even when no observer is registered, so isScoreOn always reflects the
     * last notified value.
     */
    public void notifyScoreAccessChanged(boolean isScoreOn) {
        scoreOn = isScoreOn;
        if (!scoreObservers.isEmpty()) {
            for (INLTextView view : scoreObservers) {
                view.onScoreAccessChanged(isScoreOn);
            }
        }
    }

    /**
     * As with scores, the flag is stored before observers are called, whether or not any are
     * registered.
     */
    public void notifyLocalTimeChanged(boolean localTimeOn) {
        showLocalTime = localTimeOn;
        if (!localTimeObservers.isEmpty()) {
            for (INLTextView view : localTimeObservers) {
                view.onLocalTimeChanged(localTimeOn);
            }
        }
    }

}
