// Stand-in for com.google.android.gms.cast.MediaQueueItem of the Google Cast SDK (not served here):
// one entry of a receiver's queue. Item ids are given by the receiver; 0 means none yet.
package com.google.android.gms.cast;

public class MediaQueueItem {

    public static final int INVALID_ITEM_ID = 0;

    private int itemId = INVALID_ITEM_ID;
    private MediaInfo media;
    private boolean autoplay = true;
    private double preloadTime;

    private MediaQueueItem() {
    }

    public int getItemId() {
        return itemId;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    @Override
    public String toString() {
        return "MediaQueueItem{itemId=" + itemId + ", media=" + (media == null ? null : media.getContentId()) + '}';
    }

    public static class Builder {
        private final MediaQueueItem item = new MediaQueueItem();

        public Builder(MediaInfo media) {
            item.media = media;
        }

        public Builder(MediaQueueItem from) {
            item.itemId = from.itemId;
            item.media = from.media;
            item.autoplay = from.autoplay;
            item.preloadTime = from.preloadTime;
        }

        public Builder setAutoplay(boolean autoplay) {
            item.autoplay = autoplay;
            return this;
        }

        public Builder setPreloadTime(double preloadTime) {
            item.preloadTime = preloadTime;
            return this;
        }

        public Builder clearItemId() {
            item.itemId = INVALID_ITEM_ID;
            return this;
        }

        /** Used by the receiver when it takes the item into its queue. */
        public Builder setItemId(int itemId) {
            item.itemId = itemId;
            return this;
        }

        public MediaQueueItem build() {
            return item;
        }
    }
}
