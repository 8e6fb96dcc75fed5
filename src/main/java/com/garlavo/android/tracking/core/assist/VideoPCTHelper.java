package com.garlavo.android.tracking.core.assist;

import java.util.ArrayList;

/**
 * Helper for pct video about playtime events set
 * Checking if reach video milestone
 */
public class VideoPCTHelper {

    /*Seek position, milestones are not detected while it is non-zero*/
    private long seekPosition;
    private boolean overSeekMilestoneSupported;
    private int lastPercent;
    private int[] milestones;
    private ArrayList<Integer> reachedMilestones;

    /**
     * Initialize with comma-separated milestone percentages
     *
     * @param milestonesString set
     * @param overSeekMilestoneSupported supported
     */
    public VideoPCTHelper(String milestonesString, boolean overSeekMilestoneSupported) {
        String[] milestones = milestonesString.split(",");
        this.milestones = new int[milestones.length];
        reachedMilestones = new ArrayList<Integer>(milestonesString.length());
        for (int i = 0; i < milestones.length; i++) {
            // Throws NumberFormatException for entries that are not plain integers, including ones
            // with spaces.
            this.milestones[i] = Integer.valueOf(milestones[i]);
        }
        this.overSeekMilestoneSupported = overSeekMilestoneSupported;
    }

    /**
     * Reset percent states
     */
    public void reset() {
        lastPercent = 0;
        seekPosition = 0;
        reachedMilestones.clear();
    }

    /**
     * Seeking to
     */
    public void seek(long position) {
        seekPosition = position;
    }

    /**
     * Seek to a completed position.
     * Unless over-seek milestones are supported, the seek position is recorded as the last percent,
     * so milestones below it are not reported.
     * @param duration duration
     */
    public void seekCompleted(long duration) {
        if (!overSeekMilestoneSupported) {
            // For example, seeking to 45000 of 90000 sets lastPercent to 50.
            lastPercent = duration != 0 ? (int) (seekPosition * 100 / duration) : 0;
        }
        seekPosition = 0;
    }

    /**
     * Updating the playing timeline to detect if reach milestones
     *
     * @param position playing position
     * @param duration duration
     * @return detected milestones
     */
    public int update(long position, long duration) {
        if (duration != 0) {
            // While a seek is pending, no milestone is reported.
            if (seekPosition != 0) return -1;
            int currentPercent = (int) (position * 100 / duration);
            // 99% counts as 100, so a 100 milestone is hit even if the final position falls
            // slightly short.
            if (currentPercent >= 99) currentPercent = 100;
            int length = milestones.length;
            for (int i = 0; i < length; i++) {
                int milestone = milestones[i];
                if (!isReached(milestone) && currentPercent >= milestone) {
                    // Milestones below lastPercent are skipped. lastPercent changes only through
                    // seekCompleted and reset. At most one milestone is returned per call, in
                    // array order, and the rest come on later calls.
                    if (lastPercent <= milestone) {
                        reachedMilestones.add(milestone);
                        return milestone;
                    }
                }
            }
        }
        // -1 means no milestone, including when duration is 0.
        return -1;
    }

    private boolean isReached(int milestone) {
        for (int i : reachedMilestones) {
            if (i == milestone) return true;
        }
        return false;
    }
}
