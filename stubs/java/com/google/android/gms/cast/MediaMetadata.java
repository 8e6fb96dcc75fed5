// Stand-in for com.google.android.gms.cast.MediaMetadata of the Google Cast SDK (not served here):
// keyed title/subtitle/size values and images of a media item, parcelable as the project needs.
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class MediaMetadata implements Parcelable {

    public static final int MEDIA_TYPE_GENERIC = 0;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";
    public static final String KEY_WIDTH = "com.google.android.gms.cast.metadata.WIDTH";
    public static final String KEY_HEIGHT = "com.google.android.gms.cast.metadata.HEIGHT";

    private final int mediaType;
    private final Bundle values;
    private final List<WebImage> images;

    public MediaMetadata() {
        this(MEDIA_TYPE_GENERIC);
    }

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
        this.values = new Bundle();
        this.images = new ArrayList<>();
    }

    /**
     * Any key takes any string here, while the SDK checks the type of its own well-known keys, so
     * a string put under KEY_WIDTH or KEY_HEIGHT throws IllegalArgumentException there.
     */
    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public String getString(String key) {
        return values.getString(key);
    }

    /** 0 when the key is not set. */
    public int getInt(String key) {
        // Asking for KEY_TITLE or another string-valued key gives 0 here, through the Bundle,
        // where the SDK throws IllegalArgumentException for a key of the wrong type.
        return values.getInt(key);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    public void clearImages() {
        images.clear();
    }

    public List<WebImage> getImages() {
        return images;
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }

    @Override
    public String toString() {
        return "MediaMetadata{type=" + mediaType + ", values=" + values + ", images=" + images + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeBundle(values);
        dest.writeTypedList(images);
    }

    public static final Creator<MediaMetadata> CREATOR = new Creator<MediaMetadata>() {
        @Override
        public MediaMetadata createFromParcel(Parcel in) {
            MediaMetadata metadata = new MediaMetadata(in.readInt());
            metadata.values.putAll(in.readBundle(MediaMetadata.class.getClassLoader()));
            in.readTypedList(metadata.images, WebImage.CREATOR);
            return metadata;
        }

        @Override
        public MediaMetadata[] newArray(int size) {
            return new MediaMetadata[size];
        }
    };
}
