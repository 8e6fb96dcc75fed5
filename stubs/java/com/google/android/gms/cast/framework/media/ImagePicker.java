// Stand-in for com.google.android.gms.cast.framework.media.ImagePicker of the Google Cast SDK (not
// served here): picks which of a media item's images a UI shows.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public class ImagePicker {

    /** The first image, or null when the metadata has none. */
    public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
        return mediaMetadata != null && mediaMetadata.hasImages() ? mediaMetadata.getImages().get(0) : null;
    }
}
