// Stand-in for com.google.android.gms.cast.framework.media.ImageHints of the Google Cast SDK (not
// served here): which kind of image a UI asks an ImagePicker for.
package com.google.android.gms.cast.framework.media;

public class ImageHints {

    private final int type;

    public ImageHints(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
