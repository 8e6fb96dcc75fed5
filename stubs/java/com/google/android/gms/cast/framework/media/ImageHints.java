// Stand-in for com.google.android.gms.cast.framework.media.ImageHints of the Google Cast SDK (not
// served here): which kind of image, and what size, a UI asks an ImagePicker for.
package com.google.android.gms.cast.framework.media;

public class ImageHints {

    private final int type;
    private final int widthInPixels;
    private final int heightInPixels;

    public ImageHints(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
        this.widthInPixels = widthInPixels;
        this.heightInPixels = heightInPixels;
    }

    public int getType() {
        return type;
    }
}
