/*
 * Ordered list of open pages, unique by name. Each page has an uptime-based start time for
 * durations and a flag that NLQoSTracker sets while the app is in the background. The class is not
 * synchronized.
 */
package com.garlavo.android.tracking.qos;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

class PageManager {

    private List<Page> pages = new ArrayList<>();

    public Page getPage(int index) {
        return pages.get(index);
    }

    public int size() {
        return pages.size();
    }

    public void addPage(Page pg) {
        // Duplicates are judged by name; the first entry, with its start time, is kept.
        if (!containsPage(pg)) {
            pages.add(pg);
        }
    }

    /**
     * Removes the first page with this name, or returns null when none matches, including a null
     * name.
     */
    public Page removePage(String pageName) {
        Page ret = null;
        for (int i = 0; i< pages.size(); i++) {
            if (pages.get(i).name.equals(pageName)) {
                ret = pages.remove(i);
                break;
            }
        }
        return ret;
    }

    public boolean containsPage(Page other) {
        if (pages.contains(other)) {
            return true;
        } else {
            for (Page p : pages) {
                if (p.name.equals(other.name)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class Page {

        public final String name;

        public final String category;

        private long startTime;

        private boolean background = false;

        public Page(String pageName, String trackCategory) {
            this.name = pageName;
            this.category = trackCategory;
            // uptimeMillis stops during deep sleep, so durations measure awake time only.
            this.startTime = SystemClock.uptimeMillis();
        }

        public void setBackground(boolean background) {
            this.background = background;
        }

        public boolean isBackground() {
            return background;
        }

        // in seconds
        public long getPageDuration() {
            // Integer division truncates, so 2999 ms gives 1 and 3000 ms gives 3.
            return (SystemClock.uptimeMillis() - startTime) / 1000;
        }

        @Override
        public boolean equals(Object o) {
            // Pages are equal when their names are equal; start time and category are ignored.
            if (o != null && o instanceof Page) {
                Page other = (Page) o;
                return this.name.equals(other.name);
            }
            return super.equals(o);
        }

        @Override
        public String toString() {
            return name + " ["+startTime+"]";
        }
    }

}
